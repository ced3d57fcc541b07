/*
 * Extracts zip archives into a target directory, by default the working directory. melt checks the
 * target, then walks the archive entries in order, creating directories for directory entries and
 * copying file entries with a CRC32 check. Each entry's canonical path must stay inside the
 * target. A file that already exists is left untouched rather than overwritten. main extracts each
 * command-line archive in turn, with an optional -d target directory.
 */
package vic.jplan.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zipファイルを解凍するクラス
 */
public class ZipMelt {
    /** 解凍先親ディレクトリ */
    private File    parent = null;

    /**
     * コンストラクタ
     */
    public ZipMelt() {
        parent = new File(".");
    }

    public ZipMelt(String parentDirName) {
        parent = new File(parentDirName);
    }

    public ZipMelt(File parentDir) {
        parent = parentDir;
    }

    public void melt(File zipFile) throws IOException {
        // A null archive is ignored. A directory given as the archive, or a target that is missing
        // or not a directory, fails before anything is opened.
        if ( zipFile == null ) return;
        if ( zipFile.isDirectory() )
            throw new IOException("Specified " + zipFile + " is not zip file.");
        if ( ! parent.exists() )
            throw new IOException(parent.getName() + " directory does not found.");
        if ( ! parent.isDirectory() )
            throw new IOException("Specified " + parent.getName() + " is not directory.");

        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry entry;
        try {
            try {
                fis = new FileInputStream(zipFile);
                zis = new ZipInputStream(fis);

                // The first IOException stops this archive, and entries already extracted remain
                // on disk.
                while( ( entry = zis.getNextEntry() ) != null ) {
                    if ( entry.isDirectory() )
                        processDir(entry);
                    else
                        processFile(zis, entry);
                    zis.closeEntry();
                }
            } catch ( IOException ex ) {
                throw ex;
            }
        } finally {
            if ( zis != null )
                try {zis.close();} catch ( Exception e ) {}
            if ( fis != null )
                try {fis.close();} catch ( Exception e ) {}
        }
    }

    /**
     * ZipEntryの中がディレクトリ時の処理ロジック
     * @param entry ZipEntry
     */
    private void processDir(ZipEntry entry) throws IOException {
        File    dir = new File(parent, entry.getName());

        /* 解凍先親ディレクトリの外への展開は拒否する */
        if ( ! dir.getCanonicalFile().toPath().startsWith(parent.getCanonicalFile().toPath()) )
            throw new IOException("Invalid entry " + entry.getName() + ".");

        // An existing directory is accepted as it is; an existing file with the same name is an
        // error.
        if ( dir.exists() ) {
            if ( dir.isDirectory() ) return;
            else
                throw new IOException(entry.getName() + " directory can not create.");
        }

        // mkdirs also creates any missing parent directories.
        if ( ! dir.mkdirs() )
            throw new IOException("Make " + entry.getName() + " directory failed.");
    }

    /**
     * ZipEntryの中がファイル時の処理ロジック
     * @param zis ZipInputStream
     * @param entry ZipEntry
     */
    private void processFile(ZipInputStream zis, ZipEntry entry) throws IOException {
        File    f = new File(parent, entry.getName());
        File    fp;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        int size;
        byte[]  b = new byte[8 * 1024];
        CRC32   crc32 = new CRC32();

        /* 解凍先親ディレクトリの外への展開は拒否する */
        if ( ! f.getCanonicalFile().toPath().startsWith(parent.getCanonicalFile().toPath()) )
            throw new IOException("Invalid entry " + entry.getName() + ".");

        // An existing file is skipped without reading its data; closeEntry in melt then moves past
        // the entry.
        if ( f.exists() ) return;

        // A file entry can come before any entry for its directory, so missing parent directories
        // are created here as well.
        fp = f.getParentFile();
        if ( ! fp.exists() && ! fp.mkdirs() ) {
            throw new IOException("Make " + fp.getName() + " directory failed.");
        }

        try {
            try {
                fos = new FileOutputStream(f);
                bos = new BufferedOutputStream(fos);

                // read returns -1 at the end of the current entry, not of the whole archive. Each
                // chunk feeds both the file and the checksum.
                while( ( size = zis.read(b) ) >= 0 ) {
                    bos.write(b, 0, size);
                    crc32.update(b, 0, size);
                }
                bos.flush();
            }catch ( IOException ex ) {
                throw ex;
            }
        } finally {
            if ( bos != null )
                try {bos.close();} catch ( Exception e ) {}
            if ( fos != null )
                try {fos.close();} catch ( Exception e ) {}
        }

        // getCrc is -1 when the entry has no recorded checksum, and the check is skipped then. On
        // a mismatch the written file stays on disk.
        if ( entry.getCrc() != -1 && entry.getCrc() != crc32.getValue() )
            throw new IOException("CRC32 error. " + f.getName());

        // Restores the entry's timestamp. This is done last, because writing the data would update
        // it.
        f.setLastModified(entry.getTime());
    }

    /**
     * Main method
     */
    public static void main(String[] argv) {

        if ( argv.length == 0 ) {
            System.out.println("USAGE: ZipMelt [-d dir ] zipFile1,[zipFile2,...]");
            System.exit(1);
        }

        ZipMelt zip = null;
        int start = 0;

        // -d needs a directory and at least one archive, so fewer than three arguments is a usage
        // error.
        if ( argv[0].equals("-d") ) {
            if ( argv.length < 3) {
                System.out.println("USAGE: ZipMelt [-d dir ] zipFile1,[zipFile2,...]");
                System.exit(1);
            }
            zip = new ZipMelt(argv[1]);
            start = 2;
        } else {
            zip = new ZipMelt();
        }

        // Each argument is a separate archive path. A failure prints the exception and moves on to
        // the next archive.
        for ( int i = start; i < argv.length; i++ ) {
            try {
                zip.melt(new File(argv[i]));
            } catch ( IOException ex ) {
                System.out.println(ex.toString());
            }
        }
    }
}
