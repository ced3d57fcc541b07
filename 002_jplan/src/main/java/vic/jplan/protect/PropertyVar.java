package vic.jplan.protect;

public class PropertyVar {

    private boolean isVarString = false;
    int sp; // start pos
    int ep; // end pos
    String key;

    /**
     * Positions are stored as given, with no check that s is before e.
     */
    PropertyVar(int s, int e, String k) {
        sp = s;
        ep = e;
        key = k;
    }

    public int getSP() {
        return sp;
    }

    public int getEP() {
        return ep;
    }

    public String getKey() {
        return key;
    }

    public String toString() {
        return "sp="+sp+",ep="+ep+",key=\""+key+"\"";
    }
}
