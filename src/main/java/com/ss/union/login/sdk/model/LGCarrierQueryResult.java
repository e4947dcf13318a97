/*
 * Holds the masked phone number and carrier from the carrier query, together with that carrier's
 * display title and terms name. Objects are built only through parse, which picks these strings
 * from the net type. The terms URL is looked up from the stored carrier each time it is requested.
 */
package com.ss.union.login.sdk.model;

import com.ss.union.login.sdk.AgreementUrls;

/**
 * The carrier's answer to the phone query, with the carrier's name and service terms for display.
 */
public class LGCarrierQueryResult {
    private final String phone;
    private final String carrier;
    private final String carrierTitle;
    private final String carrierProtocol;

    private LGCarrierQueryResult(String phone, String carrier, String carrierTitle, String carrierProtocol) {
        this.phone = phone;
        this.carrier = carrier;
        this.carrierTitle = carrierTitle;
        this.carrierProtocol = carrierProtocol;
    }

    /**
     * @param netType the carrier: "mobile", "unicom" or "telecom"
     */
    public static LGCarrierQueryResult parse(String phone, String netType) {
        // Any net type other than "unicom" or "telecom", including "mobile", null or an unknown
        // value, gets the mobile titles. The carrier field still keeps the value as given.
        if ("unicom".equals(netType)) {
            return new LGCarrierQueryResult(phone, netType, "中国联通认证", "《联通统一认证服务条款》");
        } else if ("telecom".equals(netType)) {
            return new LGCarrierQueryResult(phone, netType, "中国电信认证", "《天翼账号服务与隐私协议》");
        }
        return new LGCarrierQueryResult(phone, netType, "中国移动认证", "《中国移动认证服务条款》");
    }

    public String getPhone() {
        return phone;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public String getCarrierProtocol() {
        return carrierProtocol;
    }

    /**
     * This is looked up from the raw net type, not from the title chosen in parse.
     */
    public String getCarrierProtocolUrl() {
        return AgreementUrls.getCarrierProtocolUrl(carrier);
    }
}
