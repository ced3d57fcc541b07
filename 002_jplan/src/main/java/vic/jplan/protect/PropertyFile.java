package vic.jplan.protect;

import java.io.File;

public class PropertyFile {

    private File property_file = null;
    private long timestamp = 0;

    /**
     * The timestamp is read once here and stays 0 when file is null.
     */
    public PropertyFile(File file) {
        this.property_file = file;
        if (file != null) {
            this.timestamp = file.lastModified();
        }
    }

    public File getPropertyFile() {
        return property_file;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
