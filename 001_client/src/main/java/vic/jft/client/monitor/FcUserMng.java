/*
 * Holds the current session's user, user group, system model, purchase info and arrival-service
 * flag in static fields shared by every caller. Each value is whatever was last set; the flag
 * starts as true and the others start as null. The queries on user and purchase info return a
 * default while that info is unset.
 */
package vic.jft.client.monitor;

import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.repository.info.FcrSystemModel;
import vic.jft.client.repository.info.FcrUserGrpInfo;
import vic.jft.client.repository.info.FcrUserInfo;

public class FcUserMng {

    protected static FcrUserInfo uInfo = null;
    protected static FcrUserGrpInfo ugInfo = null;
    protected static boolean arrSrvc = true;
    protected static FcrSystemModel sysInfo = null;
    protected static FcrPurchaseInfo purInfo = null;


    public static void setUserInfo(FcrUserInfo userInfo) {
        uInfo = userInfo;
    }

    public static void setUserGrpInfo(FcrUserGrpInfo userGrpInfo) {
        ugInfo = userGrpInfo;
    }

    /**
     * Returns false until a user is set; otherwise true for an admin or isVIC user.
     */
    public static boolean isAdmin() {
        if (uInfo == null) {
            return false;
        }
        return (uInfo.isAdmin() || uInfo.isVIC());
    }

    public static FcrUserInfo getUserInfo() {
        return uInfo;
    }

    public static FcrUserGrpInfo getUserGrpInfo() {
        return ugInfo;
    }

    public static void setArrivalSrvc(boolean arrivalSrvc) {
        arrSrvc = arrivalSrvc;
    }

    public static boolean isArrivalSrvcStarted() {
        return arrSrvc;
    }

    public static void setSystemModel(FcrSystemModel systemInfo) {
        sysInfo = systemInfo;
    }

    public static FcrSystemModel getSystemModel() {
        return sysInfo;
    }

    public static void setPurchaseInfo(FcrPurchaseInfo purchaseInfo) {
        purInfo = purchaseInfo;
    }

    public static FcrPurchaseInfo getPurchaseInfo() {
        return purInfo;
    }

    /**
     * Returns false until purchase info is set.
     */
    public static boolean isPurchase() {
        if (purInfo == null) {
            return false;
        }
        return purInfo.isPurchase();
    }

    public static String getLicense() {
        if (purInfo == null) {
            return null;
        }
        return purInfo.getLicense();
    }

    /**
     * Returns 0 for a purchased copy; otherwise returns the remaining days from the purchase info.
     */
    public static int getRestDay() {
        if (isPurchase()) {
            return 0;
        }
        return purInfo.getRestDay();
    }

}
