/*
 * Holds the partner-group dialog title and the group-name caption that FcPartnerGrpInfoPanel reads
 * unqualified.
 */
package vic.jft.client.monitor.mainte;

public interface FcPartnerGrpConstants {
  public static final String DIALOG_TITLE = "相手先グループ情報";

  public static final String COL_PARTNERGRPNAME = "相手先グループ名";
}
