/*
 * Copies a file of fixed-length records while cutting given byte ranges out of each record.
 * execute reads records of the parsed length from the source, passes each one through _ByteRemover
 * and writes only the kept bytes to the truncated destination. The remover is built once from the
 * range pairs checked by RecByteRemoverArguments and reuses them for every record. The byte count
 * it reports belongs to the last remove call, so it must be read before the next one.
 */
package vic.jplan.tool;

import java.util.Vector;

import vic.jplan.file.StreamFile;
import vic.jplan.util.command.CommandBase;

public class RecByteRemover extends CommandBase {

    public RecByteRemover(RecByteRemoverArguments arg) {

        super(arg);
    }

    public int execute() {

        RecByteRemoverArguments args
                        = (RecByteRemoverArguments) argument;
        StreamFile srcFile  = null;
        StreamFile destFile = null;

        int     recLen   = Integer.parseInt(args.getSourceFileRecLen()) ;
        _ByteRemover remover
                 = new _ByteRemover(args.getRemoveRangeData());
        int     byteSize = 0;
        byte [] byteData = null;
        byte [] destByteData = null;

        try {
            srcFile  = new StreamFile(args.getSourceFileName(), "r");
            destFile = new StreamFile(args.getDestinationFileName(),
                              "rw", StreamFile.CREATE | StreamFile.TRUNCATE);

            while((byteData = srcFile.read(recLen)) != null) {
                destByteData = remover.remove(byteData);
                // Only getByteSize bytes are written, because the returned array is sized to the
                // whole record and its tail is unused.
                destFile.write(destByteData, 0, remover.getByteSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if ( srcFile != null) {
                srcFile.finalize();
            }
            if (destFile != null) {
                destFile.finalize();
            }
        }
        return 0;
    }

    /**
     * Holds the ranges as half-open [from, to) pairs in parallel arrays, in order and without
     * overlap, as the argument check requires.
     */
    class _ByteRemover {

        private int []  fromIdxData;
        private int []  toIdxData;
        private int     removeCnt;
        private int     byteSize = 0;

        public _ByteRemover (Vector pRemoveRange) {

            // A null or empty range list leaves removeCnt at 0, so remove passes every record
            // through unchanged.
            if (pRemoveRange == null) {
                return;
            }

            removeCnt = pRemoveRange.size();
            if (removeCnt == 0) {
                return;
            }

            fromIdxData = new int[removeCnt];
            toIdxData   = new int[removeCnt];

            String [] rangeData;
            for (int removeIdx = 0; removeIdx < removeCnt; removeIdx++) {
                rangeData = (String [])pRemoveRange.elementAt(removeIdx);
                fromIdxData[removeIdx] = Integer.parseInt(rangeData[0]);
                toIdxData  [removeIdx] = Integer.parseInt(rangeData[1]);
            }
            byteSize = 0;
        }

        public byte[] remove(byte [] pByteData) {

            // A null or empty record reports size 0 and is returned as it is.
            if (pByteData == null || pByteData.length == 0) {
                byteSize = 0;
                return pByteData;
            }

            int dataLen = pByteData.length;
            if (removeCnt == 0) {
                byteSize = dataLen;
                return pByteData;
            }

            int fromIdx  = 0;
            int toIdx    = 0;
            int srcIdx   = 0;
            int copyLen  = 0;
            int copyCnt  = 0;
            byte [] destByteData = new byte[dataLen];

            // Each range copies the kept bytes from srcIdx up to from, then skips ahead to to. For
            // a 10-byte record and ranges 2:4,6:7, bytes 0-1 and 4-5 are copied and srcIdx ends at
            // 7; the tail then adds bytes 7-9, for 7 bytes in all.
            for (int removeIdx = 0; removeIdx < removeCnt; removeIdx++) {
                fromIdx = fromIdxData[removeIdx];
                toIdx   = toIdxData[removeIdx];
                // A short record clips a range that runs past its end and stops at any range
                // starting beyond it: with 5 bytes and 2:4,6:7, the second range is dropped and
                // byte 4 is kept, giving 3 bytes.
                if (dataLen < toIdx) {
                    if (dataLen < fromIdx) {
                        break;
                    }
                    toIdx = dataLen;
                }

                copyLen = fromIdx - srcIdx;
                System.arraycopy(pByteData, srcIdx, destByteData, copyCnt, copyLen);
                srcIdx   = toIdx;
                copyCnt += copyLen;
            }

            // keep the bytes after the last removed range
            if (dataLen > srcIdx) {
                copyLen = dataLen - srcIdx;
                System.arraycopy(pByteData, srcIdx, destByteData, copyCnt, copyLen);
                copyCnt += copyLen;
            }
            byteSize = copyCnt;
            return destByteData;
        }

        public int getByteSize() {
            return byteSize;
        }
    }

    public static void main(String argv[]) {

        RecByteRemoverArguments argument = new RecByteRemoverArguments("RecByteRemover", argv);
        try {
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            System.out.println();
            System.out.println(ex.getMessage());

            if (argument.isDebug()) {
                System.out.println(argument.toString());
            }

            argument.usage();
            System.exit(-1);
        }

        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        if (argument.isDebug()) {
            System.out.println();
            System.out.println(argument.toString());
        }

        // Stays -1 if construction or execute throws, so the process exits with failure.
        int exitCode = -1;
        try {
            RecByteRemover self = new RecByteRemover(argument);
            exitCode = self.execute();
        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }
        System.exit(exitCode);
    }
}
