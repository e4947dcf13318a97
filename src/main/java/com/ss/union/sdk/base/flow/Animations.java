/*
 * Window animation kinds for flow dialogs, each with a numeric code stored in the "flow_animation"
 * argument and matched by MainDialog.
 */
package com.ss.union.sdk.base.flow;

public class Animations {

    public enum AnimationType{
        /** 默认效果*/
        DEFAULT(0),
        /** 从顶部执行的渐入  */
        TOP(1),

        /** 从左边执行的渐入 */
        LEFT(2),

        /** 从右边执行的渐入 */
        RIGHT(3),

        /** 从底部执行的渐入 */
        BOTTOM(4),

        /** 无动画 */
        NONE(5),
        ;

        public int code;
        AnimationType(int code) {
            this.code = code;
        }
    }
}
