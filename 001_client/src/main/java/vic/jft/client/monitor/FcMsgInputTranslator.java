/*
 * Converts the payload of a monitor command into the argument form that command needs, choosing by
 * the id and the command string. When the id is not an Integer, string-keyed commands apply: tree
 * nodes become their display text, and the two file management commands build a new FcrFileMngInfo
 * from the key fields of the first Vector element. An Integer id selects a tree kind, for which
 * single nodes or MutableTreeNode arrays become names, partner group entries, file keys or file
 * management keys. The file helpers read the send/receive side from the node colour and the
 * direction from an ancestor's name. Any unmatched pair returns the input unchanged.
 */
package vic.jft.client.monitor;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.main.FcTreeObj;
import vic.jft.client.repository.info.FcrFileKeyInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;
import vic.jft.client.repository.info.FcrPartnerGrpInfo;
import vic.jft.client.repository.info.FcrUserInfo;

public class FcMsgInputTranslator implements FcCommands {

    /**
     * The expected type of obj depends on the branch: a MutableTreeNode, a Vector, a
     * MutableTreeNode array or an FcrUserInfo array. A payload of the wrong type throws
     * ClassCastException at the cast.
     */
    public Object trans(Object id, String command, Object obj) {
        if (!(id instanceof Integer)) {
            if ("ファイル管理情報一覧".equals(command)) {
                return ((MutableTreeNode) obj).toString();
            } else if ("通信中断".equals(command)) {
                return ((MutableTreeNode) obj).toString();
            } else if ("ＪＯＢステータス変更".equals(command)) {
                FcrFileMngInfo panelInfo = (FcrFileMngInfo) ((Vector) obj).elementAt(0);
                // Only partner, file name, send/receive kind and direction are copied, so other
                // fields of the panel entry are not carried into the result.
                FcrFileMngInfo newInfo = new FcrFileMngInfo(panelInfo.getPartnerName(), panelInfo.getFileName(),
                        panelInfo.getSndRcvKbn(), panelInfo.getDirection());
                newInfo.setJobSts(new FcrJobStsInfo(FcrJobStsInfo.JS_IDLE));
                return newInfo;
            } else if ("再送区分変更".equals(command)) {
                FcrFileMngInfo panelInfo = (FcrFileMngInfo) ((Vector) obj).elementAt(0);
                FcrFileMngInfo newInfo = new FcrFileMngInfo(panelInfo.getPartnerName(), panelInfo.getFileName(),
                        panelInfo.getSndRcvKbn(), panelInfo.getDirection());
                // Element 1 of the Vector carries the new retransmit flag as a Boolean, and
                // element 0 carries the entry it applies to.
                Boolean b = (Boolean) ((Vector) obj).elementAt(1);
                newInfo.setRetransHandleEnabled(b);
                return newInfo;
            }
            return obj;
        }
        switch (((Integer) id).intValue()) {
            case PARTNER:
                if ("参照".equals(command)) {
                    return getNodeName(obj, false);
                } else if ("削除".equals(command)) {
                    return getPgList(obj);
                } else if (((MutableTreeNode) obj).getParent() == null) {
                    return null;
                } else {
                    return getNodeName(obj, false);
                }
            case PARTNER_GRP:
                if ("更新".equals(command)) {
                    return getNodeName(obj, false);
                } else if ("追加".equals(command)) {
                    return getNodeName(obj, false);
                }
                break;
            case FILE:
                if ("参照".equals(command)) {
                    return (getFileKeyInfo(obj));
                } else if ("削除".equals(command)) {
                    return (getFileKeyInfos(obj));
                }
                break;
            case FILE_MNG:
                if ("参照".equals(command)) {
                    return (getFileMngKeyInfo(obj));
                } else if ("削除".equals(command)) {
                    return (getFileMngKeyInfos(obj));
                }
                break;
            case USER:
                // "更新" and "参照" have empty branches, so they reach break and the array is returned
                // as given.
                if ("更新".equals(command)) {
                } else if ("参照".equals(command)) {
                } else if ("削除".equals(command)) {
                    return (getUserModels(obj));
                }
                break;
        }
        return obj;
    }

    /**
     * With parent false, returns the node's own text. With parent true, returns the parent's text,
     * or null when that parent is the root (its own parent is null).
     */
    private String getNodeName(Object obj, boolean parent) {
        if (parent) {
            if (((MutableTreeNode) obj).getParent().getParent() == null) {
                return null;
            } else {
                return (((MutableTreeNode) obj).getParent().toString());
            }
        } else {
            return (((MutableTreeNode) obj).toString());
        }
    }

    /**
     * Applies getNodeName to each array element, keeping the array order.
     */
    private String[] getNodeNames(Object obj, boolean parent) {
        int i;
        MutableTreeNode[] node = (MutableTreeNode[]) obj;
        String[] names = new String[node.length];
        int size = node.length;
        for (i = 0; i < size; i++) {
            names[i] = getNodeName(node[i], parent);
        }
        return names;
    }

    /**
     * Builds the partner deletion list in two passes. Nodes that allow children are treated as
     * groups and are added first as group-only entries, and their names are recorded. Each leaf
     * partner is then handled in one of three ways: directly under the root, it becomes a
     * partner-only entry with a null group; under a selected group, it is skipped; otherwise, it
     * is added with its group. Example: selecting group G, partner p1 under G, and p2 under H
     * gives [G, (H, p2)].
     */
    private Vector getPgList(Object obj) {
        int i, count;
        MutableTreeNode[] node = (MutableTreeNode[]) obj;
        Hashtable hash = new Hashtable();
        Vector v = new Vector();
        FcrPartnerGrpInfo pgInfo;
        String pgName;
        count = node.length;
        for (i = 0; i < count; i++) {
            if (node[i].getAllowsChildren()) { // pg名の場合
                pgInfo = new FcrPartnerGrpInfo(node[i].toString(), null);
                hash.put(node[i].toString(), pgInfo);
                v.addElement(pgInfo);
            }
        }
        for (i = 0; i < count; i++) {
            if (!node[i].getAllowsChildren()) { // pname名の場合
                if (node[i].getParent().getParent() == null) {
                    v.addElement(new FcrPartnerGrpInfo(null, node[i].toString()));
                } else if (!hash.containsKey(node[i].getParent().toString())) {
                    pgName = node[i].getParent().toString();
                    v.addElement(new FcrPartnerGrpInfo(pgName, node[i].toString()));
                }
            }
        }
        hash = null;
        node = null;
        return v;
    }

    /**
     * Returns 0 when the node's FcTreeObj colour equals FcConstants.rcvColor, otherwise 1. The
     * node must be a DefaultMutableTreeNode whose user object is an FcTreeObj.
     */
    private int getSndRcvByColor(MutableTreeNode node) {
// ****************ファイル一覧図表の各ノード色は送信と受信で違う色を設定
        FcTreeObj userObject = ((FcTreeObj) ((DefaultMutableTreeNode) node).getUserObject());
        if (FcConstants.rcvColor.equals(userObject.getColor())) // 色は受信時の色
            return 0;
        else // 送信時の色
            return 1;
    }

    private FcrFileKeyInfo getFileKeyInfo(Object obj) {
        String name = getNodeName(obj, false);
        return (new FcrFileKeyInfo(name, getSndRcvByColor((MutableTreeNode) obj)));
    }

    /**
     * Builds one key per node, in array order; an empty array gives an empty Vector.
     */
    private Vector getFileKeyInfos(Object obj) {
        int i, size;
        MutableTreeNode[] nodes = (MutableTreeNode[]) obj;
        size = nodes.length;
        Vector keyInfo = new Vector(size);
        for (i = 0; i < size; i++) {
            keyInfo.addElement(getFileKeyInfo(nodes[i]));
        }
        return keyInfo;
    }

    /**
     * Takes the parent of the argument and compares its name with
     * FcConstants.fileMngFolderName[0]: a match gives 1, anything else gives 0.
     */
    private int getDirection(MutableTreeNode parent) {
        String parentName = parent.getParent().toString();
        return FcConstants.fileMngFolderName[0].equals(parentName) ? 1 : 0;
    }

    /**
     * Both pName and dir come from the file node's grandparent. pName is the grandparent's text,
     * or null when the file's parent is the root's direct child. dir is 1 when the grandparent's
     * name is fileMngFolderName[0].
     */
    private FcrFileMngInfo getFileMngKeyInfo(Object obj) {
        MutableTreeNode parent = (MutableTreeNode) ((MutableTreeNode) obj).getParent();
        String fName = getNodeName(obj, false);
        String pName = getNodeName(parent, true);
        int dir = getDirection(parent);
        int sndRcv = getSndRcvByColor((MutableTreeNode) obj);
        return (new FcrFileMngInfo(pName, fName, sndRcv, dir));
    }

    /**
     * Builds one file management key per node, in array order.
     */
    private Vector getFileMngKeyInfos(Object obj) {
        int i, size;
        MutableTreeNode[] nodes = (MutableTreeNode[]) obj;
        size = nodes.length;
        Vector keyInfo = new Vector(size);
        for (i = 0; i < size; i++) {
            keyInfo.addElement(getFileMngKeyInfo(nodes[i]));
        }
        return keyInfo;
    }

    /**
     * Copies the user array into a Vector in the same order.
     */
    private Vector getUserModels(Object obj) {
        int i, size;
        FcrUserInfo[] userModel = (FcrUserInfo[]) obj;
        size = userModel.length;
        Vector userModels = new Vector(size);
        for (i = 0; i < size; i++) {
            userModels.addElement(userModel[i]);
        }
        return userModels;
    }
}
