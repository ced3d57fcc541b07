/*
 * Writes the closing part of the output once all records have been handled. It writes the no-data
 * footer when the accesser left the no-data flag in the map, and the normal footer otherwise, then
 * calls the matching hook. executeError turns a failure into a return code. close closes the
 * stream and then deletes the output file if it exists and is empty.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.infoaxs.Finalizer;
import vic.jplan.util.infoaxs.ParamCheckException;

public class AOMLogSequentialAccessFinalizer implements Finalizer, AOMLogSequentialAccessKeys{

    private OutputStream output = null;

    public void executeNormal(Map params) throws Throwable {

        this.output = (OutputStream)params.get(OUTPUT_FILE_STREAM_KEY);
        if(this.output == null) this.output = System.out;

        SimpleTemplete fTemp = null;
		// Any non-null value under the flag key counts; the accesser sets it only when the first
		// object it received was null.
		if(params.get(NODATA_FLAG_KEY) != null){
            fTemp = (SimpleTemplete)params.get(FOOTER_NODATA_TEMPLETE_OBJECT_KEY);
            if(fTemp != null){
                // Map values first, then the subclass hook, matching the order used for the header
                // and body templates.
                fTemp.putReplaceString(params);
                editFooterNoDataTemplete(fTemp, params);
                output.write(fTemp.getString().getBytes());
                output.flush();
            }
            // Hooks run after the footer is written and flushed, so they can add work that follows
            // the output.
            executeOtherNormalNoData(params);
        }else{
            fTemp = (SimpleTemplete)params.get(FOOTER_TEMPLETE_OBJECT_KEY);
            if(fTemp != null){
                fTemp.putReplaceString(params);
                editFooterTemplete(fTemp, params);
                output.write(fTemp.getString().getBytes());
                output.flush();
            }
            executeOtherNormalDataExist(params);
        }

    }

    protected void editFooterTemplete(SimpleTemplete templete, Map params){
    }

    protected void editFooterNoDataTemplete(SimpleTemplete templete, Map params){
    }

    protected void executeOtherNormalDataExist(Map params) throws Throwable {
    }

    protected void executeOtherNormalNoData(Map params) throws Throwable {
    }

    /**
     * A parameter check failure prints its message to standard error and returns 1; any other
     * throwable prints a stack trace and returns -1.
     */
    public int executeError(Map params, Object object, Throwable th) {
        if(th instanceof ParamCheckException){
            System.err.println("Parameter check error.");
            System.err.println(th.getMessage());
            return 1;
        }
        th.printStackTrace();
        return -1;
    }

    public void close(Map params) {
        try{
            if(output != null) output.close();
        }catch(Exception e){
        }
		String fName = (String)params.get(OPTION_OUTPUT_FILE_KEY);
		if(fName != null){
			File f = new File(fName);
			// Removes a zero-length output file, such as one left when there was no data and no
			// no-data header or footer template.
			if(f.exists() && f.length() == 0 && f.isFile()){
				f.delete();
			}
		}
    }

}
