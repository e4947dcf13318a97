/*
 * Base for screens shown in the main dialog: each view is wrapped in a full-size FrameLayout, and
 * init hooks run as initView, initListeners, initData, bindData. They run right after the activity
 * is created, or for lazy fragments the first time the fragment is both visible and has a view.
 * The loaded, visible and view flags reset in onDestroyView so a recreated view initialises again.
 * The hosting dialog attaches itself so a screen can pop itself.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.gamecommon.util.LoginHelper;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.base.SdkContext;

public abstract class BaseFragment extends Fragment implements LoginHelper.MessageCallback {

    protected ViewGroup contentContainer;
    /**
     * Captured in onAttach, or taken from the container if still null; getContext returns this
     * field instead of the framework's value.
     */
    private Context context;
    protected boolean visible = false;
    protected boolean dataLoaded = false;
    protected boolean paused;
    private boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Without an inflater, one is built from the activity, then this fragment's context, then the
     * shared SDK context; with none of these, the superclass view is wrapped instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = container.getContext();
        }
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (SdkContext.getContext() != null) {
                inflater = LayoutInflater.from(SdkContext.getContext());
            }
        }

        contentContainer = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(layoutParams);
        if (inflater != null) {
            contentContainer.addView(inflater.inflate(getLayoutId(), null));
        } else {
            contentContainer.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        viewCreated = true;
        paused = false;
        return contentContainer;
    }

    /**
     * Non-lazy fragments initialise here; lazy ones initialise here only if they were already
     * marked visible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLazyLoad()) {
            loadIfNeeded();
        } else {
            initAll();
        }
    }

    protected void initAll() {
        initView();
        initListeners();
        initData();
        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
        visible = false;
        viewCreated = false;
    }

    /**
     * Visibility is recorded even before the view exists, so an early hint is honoured when
     * onActivityCreated calls loadIfNeeded; onVisible and onInvisible fire only once the view is
     * created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (isLazyLoad()) {
                loadIfNeeded();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected <T extends View> T findView(int id) {
        if (contentContainer == null) {
            return null;
        }
        return contentContainer.findViewById(id);
    }

    /**
     * 通过名字找控件
     * @param viewName 名字
     */
    protected <T extends View> T findViewByName(String viewName) {
        int id = ResourceHelper.getInstance().getResourceId("id", viewName);
        return findView(id);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Makes lazy init run at most once per view: becoming visible twice runs initAll only the
     * first time, until onDestroyView clears dataLoaded.
     */
    private void loadIfNeeded() {
        if (visible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            initAll();
        }
    }

    /**
     * Dialog that added this fragment, set in MainDialog.switchFragment; null for fragments shown
     * elsewhere.
     */
    private MainDialog mainDialog;

    void attachDialog(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    /**
     * Pops the dialog's stack one level, or closes the dialog when only one screen remains; does
     * nothing without an attached dialog.
     */
    protected void dismissParent() {
        if (mainDialog != null) {
            mainDialog.popFragment();
        }
    }

    /**
     * Fragment对应的资源Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化监听事件
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 刷新界面
     */
    protected abstract void bindData();

    /**
     * 当前Fragment是否支持懒加载,默认返回false
     */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 懒加载，当前Fragment被切换到前台时调用
     */
    protected void onVisible() {

    }

    /**
     * 懒加载，当前Fragment被切换到后台时调用
     */
    protected void onInvisible() {

    }

    /**
     * Returning true consumes a back press before the dialog pops its stack.
     */
    protected boolean isBackHandled() {
        return false;
    }
}
