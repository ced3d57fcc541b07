package vic.jplan.sys;

/**
 * マスタエージェント(MA). M_AGENTチャネルをvic.aom.ma.portで、M_INFOチャネルをミラー用ポートで
 * 受け付け、通常エージェントから知らされたAOMサーバの状態を保持する.
 */
final class AOMMasterAgent
{
    private AOMSocketControl sc = null;
    private AOMSocketControl msc = null;

    void begin()
    {
        try {
            sc = new AOMSocketControl(null, AOM.AOM_MASTER_AGENT_PORT, new String[] { "M_AGENT" });
            msc = new AOMSocketControl(null, AOM.AOM_MASTER_AGENT_MIRROR_PORT, new String[] { "M_INFO" });
            AOM.DefaultChannelInfo = sc.getChannelInfo();
        } catch (Exception e) {
            AOM.trace(AOM.FATAL, e, "MA:master agent start error.");
            System.exit(8);
        }
        AOM.trace(AOM.INFO, null, "MA:master agent start.(port " + AOM.AOM_MASTER_AGENT_PORT + ")");
    }
}
