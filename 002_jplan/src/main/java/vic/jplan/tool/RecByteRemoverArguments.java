/*
 * Defines the four required operands of RecByteRemover and checks them after the base parse: the
 * source file must exist, the record length must be a positive integer, and the remove ranges must
 * fit the record and run in order. checkRemoveRange also turns the range text into the vector of
 * from/to string pairs that the remover reads, so getRemoveRangeData returns null until analyze
 * has checked a given range. Each failed check is thrown as an IllegalArgumentException with a
 * localized message.
 */
package vic.jplan.tool;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Operand;

public class RecByteRemoverArguments extends ArgumentsBase {

    private Operand sourceFileName      = null;
    private Operand destinationFileName = null;
    private Operand sourceFileRecLen    = null;
    private Operand removeRange         = null;

    private Vector removeRangeData      = null;


    public RecByteRemoverArguments(String cmdname, String args[]) {

        super(cmdname, args);
    }

    public void initialize() {

        sourceFileName = new Operand("SourceFileName", true);
        sourceFileName.setExp(

            FrRes.getString("tool", "SOURCE_FILE_NAME")
        );

        destinationFileName = new Operand("DestinationFileName", true);
        destinationFileName.setExp(

            FrRes.getString("tool", "DESTINATION_FILE_NAME")
        );

        sourceFileRecLen    = new Operand("SourceFileRecLen", true);
        sourceFileRecLen.setExp(

            FrRes.getString("tool", "SOURCE_FILE_RECLEN")
        );

        removeRange         = new Operand("RemoveRange", true);
        removeRange.setExp(

            FrRes.getString("tool", "REMOVE_RANGE")
        );

        add(sourceFileName);
        add(destinationFileName);
        add(sourceFileRecLen);
        add(removeRange);
    }

    public void analyze() {

        super.analyze();

        // The record length is checked only together with the source file, and before the ranges,
        // because checkRemoveRange parses it again.
        if (sourceFileName.isSet()) {
            String srcFileNm = sourceFileName.getValue();
            File   inFile    = new File(srcFileNm);
            if (inFile.exists() == false) {
                throw new IllegalArgumentException(

                    FrRes.getString("tool", "FILE_NOT_FOUND")
                    + srcFileNm);
            }
            
			String errMsg = null;
			if ((errMsg = checkRecLen(sourceFileRecLen.getValue())) != null) {
        		throw new IllegalArgumentException(errMsg);
        	}
		}

		if (removeRange.isSet()) {
    		String errMsg = null;
			if ((errMsg = checkRemoveRange(removeRange.getValue(),
			                   sourceFileRecLen.getValue())) != null) {
        		throw new IllegalArgumentException(errMsg);
        	}       
		}
    }
    
    private String checkRecLen(String pRecLen) {
    	int  recLen = 0;
        try {
           recLen = Integer.parseInt(pRecLen);
	    } catch (NumberFormatException  e) {
        	return FrRes.getString("tool", "INACCURATE_ARGUMENT") + pRecLen + "(" + e.toString() + ")";
	    }
   		
   		// Zero or a negative length is refused, so reads always ask for at least one byte.
   		if (recLen <= 0) {
    	    return FrRes.getString("tool", "INACCURATE_RANGE") + pRecLen;
         }
   		return null;
    }
    
    private String checkRemoveRange(String pRange, String pRecLen) {
    	// Takes comma-separated from:to pairs, for example 2:4,6:7 for a 10-byte record. Each pair
    	// needs from below to, to no larger than the record length, and from no less than the
    	// previous to, so ranges may touch but not overlap: 2:4,4:6 passes and 2:5,4:6 fails.
    	StringTokenizer stRange = new StringTokenizer(pRange, ",");
    	
    	int   beforeIdx = 0;
    	int   recLen    = Integer.parseInt(pRecLen);
    	int   rangeCnt  = stRange.countTokens();
    	// Rebuilt on each call; an empty range string yields an empty vector, and then nothing is
    	// removed.
    	removeRangeData = new Vector();
    	  	
    	for (int rangeIdx = 0; rangeIdx < rangeCnt; rangeIdx++) {
 		    String        strRange = stRange.nextToken();
 		    StringTokenizer stIdx  = new StringTokenizer(strRange, ":");
 		    // Anything other than exactly two colon-separated parts, such as 2 or 2:4:6, is
 		    // rejected.
 		    if (stIdx.countTokens() != 2) {
		    	return FrRes.getString("tool", "INACCURATE_ARGUMENT") + pRange;
	        }
	        
	        int  fromIdx = 0;
	        int  toIdx   = 0;
	        try {
	        	fromIdx = Integer.parseInt(stIdx.nextToken());
	        	toIdx   = Integer.parseInt(stIdx.nextToken());
		    } catch (NumberFormatException  e) {
		    	return FrRes.getString("tool", "INACCURATE_ARGUMENT") + pRange + "(" + e.toString() + ")";
	        }
	        
	        if (fromIdx >= toIdx) {
    		    return FrRes.getString("tool", "INACCURATE_ARGUMENT") + pRange;
    	    }
	        if (toIdx > recLen) {
	   		    return FrRes.getString("tool", "INACCURATE_ARGUMENT") + pRange;
    	    }
	        if (beforeIdx > fromIdx) {
	   		    return FrRes.getString("tool", "INACCURATE_ARGUMENT") + pRange;
    	    }
	        beforeIdx = toIdx;

    	    // Stored back as strings; the remover parses them again into int arrays.
    	    String arrRange[] = {String.valueOf(fromIdx), String.valueOf(toIdx)};
    	    removeRangeData.addElement(arrRange);
    	}
        return null;
    }

    public String getSourceFileName() {
        return sourceFileName.getValue();
    }
    public String getDestinationFileName() {
        return destinationFileName.getValue();
    }
    public String getSourceFileRecLen() {
        return sourceFileRecLen.getValue();
    }
    public String getRemoveRange() {
    	return removeRange.getValue();
    }
    public Vector getRemoveRangeData() {
    	if (removeRangeData == null) {
    		return null;
        }
    	return removeRangeData;
    }
}
