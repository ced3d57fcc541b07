/*
 * Defines the client message that asks for an IP address switch and records it in the operation
 * log. Each command string maps to an IP kind: `setCommand` stores the command and then derives
 * `ipkbn` from it, so the kind always follows the latest command. `getOpeCommand` and
 * `getOpeDetail` turn the message into an operation-log entry built from the partner name and the
 * IP kind.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * IPアドレス切替メッセージ（クライアント用）
 * 
 */
public class FcmIpChangeMsg extends FcmBaseMsg implements FcmOpeLogModel {
    static final long serialVersionUID = 5653690657697291120L;

    public static final String CM_CHG_IPADDR1 = "第１IPアドレス切替";

    public static final String CM_CHG_IPADDR2 = "第２IPアドレス切替";

    public static final String CM_CHG_IPADDR = "IPアドレス切替";

    public static final int CHG_IPADDR1 = 0;

    public static final int CHG_IPADDR2 = 1;

    public static final int CHG_IPADDR = -1;

    public String partnerName;

    public int ipkbn;

    public FcmIpChangeMsg() {
        setCommand(CM_CHG_IPADDR);
    }

    public FcmIpChangeMsg(String arg) {
        setCommand(arg);
    }

    /**
     * Overrides the base setter so that both constructors and any later call keep `ipkbn` in step
     * with the command. For example, "第２IPアドレス切替" gives `CHG_IPADDR2` (1), and any other string,
     * null included, gives `CHG_IPADDR` (-1).
     */
    public void setCommand(String command) {
        super.setCommand(command);
        if (isChgIp1()) {
            setIpKbn(CHG_IPADDR1);
        } else if (isChgIp2()) {
            setIpKbn(CHG_IPADDR2);
        } else {
            setIpKbn(CHG_IPADDR);
        }
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public boolean isChgIp1() {
        return CM_CHG_IPADDR1.equals(getCommand());
    }

    public boolean isChgIp2() {
        return CM_CHG_IPADDR2.equals(getCommand());
    }

    public boolean isChgIp() {
        return CM_CHG_IPADDR.equals(getCommand());
    }

    public void setIpKbn(int arg) {
        ipkbn = arg;
    }

    public int getIpKbn() {
        return ipkbn;
    }

    public boolean isIp1Changed() {
        return (CHG_IPADDR1 == ipkbn);
    }

    public boolean isIp2Changed() {
        return (CHG_IPADDR2 == ipkbn);
    }

    /**
     * Checks the stored kind, not the command, so a value set later through `setIpKbn` wins. -1
     * and any value other than 0 or 1 fall to the last branch.
     */
    public String toStringIpKbn() {
        if (isIp1Changed()) {
            return "第１IPアドレス";
        } else if (isIp2Changed()) {
            return "第２IPアドレス";
        } else {
            return "IPアドレス切替";
        }
    }

    public String getOpeCommand() {
        return getCommand();
    }

    public String getOpeDetail() {
        // String concatenation writes a null partner name as the text "null".
        return getPartnerName() + " 変更後IPアドレス:" + toStringIpKbn();
    }
}
