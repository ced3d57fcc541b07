package vic.jplan.net;

/**
 * 相手から通知されたファイルの情報。受信側の層が作成し、
 * 以後に通知されるファイルの親フォルダにもなる。
 */
public class FileFolderContainer extends FileInfoContainer implements FileInfoParentFolder {
}
