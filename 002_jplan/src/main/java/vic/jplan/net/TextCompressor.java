package vic.jplan.net;

import java.io.ByteArrayOutputStream;

/**
 * データの圧縮が可能なオブジェクトが実装するべき抽象クラス
 *
 */
public abstract class TextCompressor
{
    /**
     * 圧縮する。
     */
    public abstract int compress(ByteArrayOutputStream in, ByteArrayOutputStream out);

    /**
     * 解凍する。
     */
    public abstract int melt(ByteArrayOutputStream in, ByteArrayOutputStream out);
}
