/*
 * Access layer over FcrFileRepository for file information. It offers keyed lookups, writes, a
 * tree and name lists for the monitor, and a linear search used on communication arrival. Each
 * write method (add, set, remove) holds FcrFileRepository.Lock across both the change and the
 * following save, and turns IOException into IOAxsException through makeIOException. get throws
 * NullAxsException instead of returning null, while getFileModelAtArrivalCom returns null when
 * nothing matches. main exercises loading, adding, updating, listing, saving and a failing lookup.
 */
package vic.jft.client.ao.axs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.main.FcTreeObj;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrFileRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileKeyInfo;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jplan.swing.tree.NameSortTreeNode;

public class FcaFileAxs extends FcaRepositoryAxs {
    /**
     * Typed reference to the same repository handed to the superclass constructor, used for all
     * file-specific calls below.
     */
    private FcrFileRepository repository = null;

    /**
     * Wraps a new repository for the given path; main still calls load(false) before using the
     * instance.
     */
    public FcaFileAxs(String file) throws IOAxsException {
        this(new FcrFileRepository(file));
    }

    public FcaFileAxs(FcrFileRepository repository) throws IOAxsException {
        super(repository);
        this.repository = repository;
    }

    /**
     * Turns a missing entry into NullAxsException carrying the key's toStringKey() text, so
     * callers never get null; the cast requires the key to be an FcrFileKeyInfo.
     */
    public FcrFileModel get(FcrFileKeyModel fileKey)
                throws NullAxsException{
        FcrFileModel model = repository.get(fileKey);
        if(model==null){
            throw new NullAxsException(
                null,
                "ファイル情報が存在しません。",
                ((FcrFileKeyInfo)fileKey).toStringKey());
        }
        return model;
    }

    public void add(FcrFileModel model)
                throws IOAxsException,DuplicateAxsException {

        // Add and save run under one lock so no other writer can change the repository between
        // them; a DuplicateAxsException from add passes through uncaught.
        synchronized(FcrFileRepository.Lock){
            try{
                repository.add(model);
                repository.save();
            }
            catch(IOException e){
                throw makeIOException(e);
            }
        }
    }

    public void set(FcrFileKeyModel fileKey,
                    FcrFileModel model)
                throws  IOAxsException,
                        NullAxsException,
                        DuplicateAxsException,
                        NotUpdateAxsException {
        synchronized(FcrFileRepository.Lock){
            try{
                // Reading the current entry first means a missing key ends in NullAxsException
                // before anything is changed.
                FcrFileInfo orgInfo = (FcrFileInfo)get(fileKey);
                FcrFileInfo newInfo = (FcrFileInfo)model;
                // Runs before any repository change, so an exception from this check leaves the
                // stored entry as it was.
                checkUpdateMaster(
                    orgInfo.getMasterMngInfo(),
                    newInfo.getMasterMngInfo());
                FcrFileKeyInfo orgKey
                    = (FcrFileKeyInfo)orgInfo.getFileKeyModel();
                FcrFileKeyInfo newKey
                    = (FcrFileKeyInfo)newInfo.getFileKeyModel();
                // Same key replaces the entry in place. A changed key adds under the new key first
                // and removes the old one only afterwards, so if add throws, the old entry is
                // still present.
                if(orgKey.equals(newKey)){
                    repository.set(newInfo);
                }else{
                    repository.add(newInfo);
                    repository.remove(orgKey);
                }
                repository.save();
            }
            catch(IOException e){
                throw makeIOException(e);
            }
        }
    }

    public void remove(Vector fileKeyModels)
                throws  IOAxsException{
        synchronized(FcrFileRepository.Lock){
            try{
                // Every key in the Vector is removed, followed by one save; each element must be
                // an FcrFileKeyModel or the cast fails. An empty Vector still causes a save.
                for(int i=0;i<fileKeyModels.size();i++){
                    repository.remove((FcrFileKeyModel)fileKeyModels.elementAt(i));
                }
                repository.save();
            }
            catch(IOException e){
                throw makeIOException(e);
            }
        }
    }

    public MutableTreeNode getFileList(){
        // Root named by fileFolderName[0] with two child folders: entries whose isSend() is true
        // go under the [2] folder, all others under the [1] folder.
        NameSortTreeNode node
            = new NameSortTreeNode(new FcTreeObj(FcConstants.fileFolderName[0]));
        NameSortTreeNode snode
            = new NameSortTreeNode(new FcTreeObj(FcConstants.fileFolderName[1]));
        NameSortTreeNode hnode
            = new NameSortTreeNode(new FcTreeObj(FcConstants.fileFolderName[2]));
        node.add(snode);
        node.add(hnode);
        FcrFileInfo fileInfo = null;
        Enumeration e = repository.elements();
        while(e.hasMoreElements()){
            fileInfo = (FcrFileInfo)e.nextElement();
            NameSortTreeNode fnode
                = new NameSortTreeNode(new FcTreeObj(fileInfo),false);
            if(fileInfo.isSend()){
                hnode.add(fnode);
            }else{
                snode.add(fnode);
            }
        }
        return node;
    }

    /**
     * Collects the key models of entries whose file name starts with the given text and whose
     * send/receive value equals sendRcvKbn. For example, "ab" matches "ab" and "abc" but not
     * "xab". No match gives NullAxsException rather than an empty Vector.
     */
    public Vector getFileStartList(String fileName,int sendRcvKbn)
                throws NullAxsException{
        Vector v = new Vector();
        FcrFileInfo fileInfo = null;
        String name = null;
        Enumeration e = repository.elements();
        while(e.hasMoreElements()){
            fileInfo = (FcrFileInfo)e.nextElement();
            name = fileInfo.getFileName();
            if(name.startsWith(fileName)){
                if(sendRcvKbn == fileInfo.getSndRcvKbn()){
                    v.addElement(fileInfo.getFileKeyModel());
                }
            }
        }
        if(v.isEmpty()){
            throw new NullAxsException("ファイル情報が存在しません。");
        }else{
            return v;
        }
    }

    public Vector getFileNameList()
            throws NullAxsException{

        Vector v = new Vector();
        FcrFileKeyInfo keyInfo = null;
        // Walks the keys rather than the entries and keeps each file name once, in enumeration
        // order; an empty result throws NullAxsException.
        Enumeration e = repository.keys();
        while(e.hasMoreElements()){
            keyInfo = (FcrFileKeyInfo)e.nextElement();
            if(!v.contains(keyInfo.getFileName())){
                v.addElement(keyInfo.getFileName());
            }
        }
        if(v.isEmpty()){
            throw new NullAxsException("ファイル情報が存在しません。");
        }else{
            return v;
        }
    }

    /**
     * 通信到着処理等でファイル管理情報からキーを取得するために使用する。
     * アクセスキーとファイル内部管理名、送受信区分で線形探索する。
     * @return FcrFileModel 内部管理ファイル名・アクセスキー・送受信区分が
     * 等しいFcrFileModel(該当なしの場合はnull)
     * @param prtFileName 内部管理ファイル名
     * @param accessKey アクセスキー
     * @param sndRcvKbn 送受信区分
     * @throws IOAxsException
     */
    public FcrFileModel getFileModelAtArrivalCom(String prtFileName,
                                                 String accessKey, int sndRcvKbn) throws IOAxsException {
        FcrFileInfo fileInfo = null;

        // prtFileName and accessKey must be non-null because equals is called on them; the first
        // entry matching all three values is returned.
        Enumeration e = repository.elements();
        while (e.hasMoreElements()) {
            fileInfo = (FcrFileInfo) e.nextElement();
            if (prtFileName.equals(fileInfo.getPrtFileName())) {
                if (accessKey.equals(fileInfo.getAccessKey())) {
                    if (sndRcvKbn == fileInfo.getSndRcvKbn()) {
                        return fileInfo;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Used by the clean-up check to see whether a management record's file key is still
     * registered.
     */
    public boolean containsKey(FcrFileKeyModel fileKeyModel){
        return repository.containsKey(fileKeyModel);
    }

    /* debug */
    public static void main(String[] args){
        String fileName;
        // A single argument is taken as the repository path; otherwise the default relative path
        // is used.
        if(args.length==1){
            fileName = args[0];
        }else{
            fileName = "repository/fileInfo.ser";
        }
        try{
            FcaFileAxs ur = new FcaFileAxs(fileName);
            System.out.println("ファイル読み込み");
            ur.load(false);
            System.out.println("登録");
            FcrFileInfo info1  = new FcrFileInfo("syusin1",0);
            FcrFileInfo info2  = new FcrFileInfo("syusin2",0);
            FcrFileInfo info3  = new FcrFileInfo("syusin3",0);
            FcrFileInfo info4  = new FcrFileInfo("syusin4",0);
            FcrFileInfo info5  = new FcrFileInfo("syusin5",0);
            FcrFileInfo info6  = new FcrFileInfo("syusin6",0);
            FcrFileInfo info7  = new FcrFileInfo("syusin7",0);
            FcrFileInfo info8  = new FcrFileInfo("syusin8",0);
            FcrFileInfo info9  = new FcrFileInfo("syusin9",0);
            FcrFileInfo info10 = new FcrFileInfo("syusin10",0);
            FcrFileInfo info11 = new FcrFileInfo("haisin1",1);
            FcrFileInfo info12 = new FcrFileInfo("haisin2",1);
            FcrFileInfo info13 = new FcrFileInfo("haisin3",1);
            FcrFileInfo info14 = new FcrFileInfo("haisin4",1);
            FcrFileInfo info15 = new FcrFileInfo("haisin5",1);
            FcrFileInfo info16 = new FcrFileInfo("haisin6",1);
            FcrFileInfo info17 = new FcrFileInfo("haisin7",1);
            FcrFileInfo info18 = new FcrFileInfo("haisin8",1);
            FcrFileInfo info19 = new FcrFileInfo("haisin9",1);
            FcrFileInfo info20 = new FcrFileInfo("haisin10",1);
            ur.add(info1);
            ur.add(info2);
            ur.add(info3);
            ur.add(info4);
            ur.add(info5);
            ur.add(info6);
            ur.add(info7);
            ur.add(info8);
            ur.add(info9);
            ur.add(info10);
            ur.add(info11);
            ur.add(info12);
            ur.add(info13);
            ur.add(info14);
            ur.add(info15);
            ur.add(info16);
            ur.add(info17);
            ur.add(info18);
            ur.add(info19);
            ur.add(info20);
            System.out.println("取得");
            System.out.println(ur.get(info1.getFileKeyModel()));
            System.out.println("更新");
            // Updates info2 with itself, so the old and new keys are equal and the in-place set
            // branch runs.
            ur.set(info2.getFileKeyModel(),info2);
            System.out.println("取得");
            System.out.println(ur.get(info2.getFileKeyModel()));
            System.out.println("ファイル名リスト");
            Vector v2 = ur.getFileNameList();
            Enumeration e = v2.elements();
            while(e.hasMoreElements())
                System. out.println(e.nextElement());
            System.out.println("保存");
            ur.save();
            System.out.println("取得(Error)");
            // Looks up a key that main never added, so unless the loaded file already holds it,
            // get throws NullAxsException and the catch below prints it.
            System.out.println(ur.get(new FcrFileInfo("syusinX",0)));
        }catch(Exception e){
            System.out.println("[ERROR]" + e);
        }
    }
}
