/*
 * Keeps the user and user-group tables in static Hashtables shared by every instance, and persists
 * both through the inherited repository calls. Users are keyed by user ID and groups by group
 * name. Adding or setting a user needs its group to be registered already, and removing a group
 * moves its users to "default". save and backup pack the two tables into one Vector, users first
 * and groups last, and load and restore unpack that same layout. Methods that touch more than one
 * table lock them in the same order: users, then groups, then the save Vector.
 */
package vic.jft.client.repository;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.repository.info.FcrUserGrpModel;
import vic.jft.client.repository.info.FcrUserModel;

public class FcrUserMngRepository extends FcrRepository {

    public static Object Lock = new Object();

    /**
     * Scratch Vector that save and backup refill with the two tables before passing it on; it is
     * also the third lock in the lock order.
     */
    private static Vector userMngRepository = new Vector();
    private static Hashtable userRepository = new Hashtable();

    /**
     * Maps a group name to its FcrUserGrpModel. A user's group name must be a key here when the
     * user is added or set.
     */
    private static Hashtable userGrpRepository = new Hashtable();

    public FcrUserMngRepository(String rep_path) {
        super(rep_path);
    }

    public void add(FcrUserModel usrModel) throws DuplicateAxsException,
            NullAxsException {

        // Both tables are held so the group check and the put happen under one lock. For example,
        // adding user "u1" with group "sales" when only "default" is registered throws
        // NullAxsException and stores nothing.
        synchronized (userRepository) {
            synchronized (userGrpRepository) {

                // A second add with an existing ID fails, so replacing a user goes through set.
                if (userRepository.containsKey(usrModel.getUserID())) {
                    throw new DuplicateAxsException(
                            "ユーザＩＤが既に登録されています。");
                }
                if (!userGrpRepository.containsKey(usrModel.getUserGrpName())) {
                    throw new NullAxsException("ユーザグループが存在しません。");
                }
                userRepository.put(usrModel.getUserID(), usrModel);
            }
        }
    }

    //put--------------------------
    public void set(FcrUserModel usrModel) throws NullAxsException {

        // Unlike add, this overwrites any entry with the same user ID; only the group must exist.
        synchronized (userRepository) {
            synchronized (userGrpRepository) {

                if (!userGrpRepository.containsKey(usrModel.getUserGrpName())) {
                    throw new NullAxsException("ユーザが存在しません。");
                }
                userRepository.put(usrModel.getUserID(), usrModel);
            }
        }
    }

    public FcrUserModel get(String userID) {
        return (FcrUserModel) userRepository.get(userID);
    }

    public void remove(String userID) {
        userRepository.remove(userID);
    }

    public java.util.Enumeration elements() {
        return userRepository.elements();
    }

    public void add(FcrUserGrpModel usrGrpModel) 
        throws DuplicateAxsException {

        // Group names are unique, so a repeated add throws and leaves the stored group unchanged.
        synchronized(userGrpRepository) {
            if (userGrpRepository.containsKey(usrGrpModel.getUserGrpName())) {
                throw new DuplicateAxsException(
                    "ユーザグループが既に登録されています。");
            }
            userGrpRepository.put(usrGrpModel.getUserGrpName(), usrGrpModel);
        }
    }//end of public void add(FcrUserGrpModel)

    //put--------------------------
    public void set(FcrUserGrpModel usrGrpModel) {
        // Inserts or replaces the group by name, with no duplicate check.
        userGrpRepository.put(usrGrpModel.getUserGrpName(), usrGrpModel);
    }

    public FcrUserGrpModel getUserGrp(String userGrpName) {
        return (FcrUserGrpModel) userGrpRepository.get(userGrpName);
    }

    public void removeUserGrp(String userGrpName) {

        // Takes the user lock before the group lock, as add and set do, so no user can be added or
        // set while groups are being reassigned.
        synchronized(userRepository) {
            synchronized(userGrpRepository) {
                // The "default" group is never removed, because removed groups' users are moved to
                // it.
                if ("default".equals(userGrpName)) 
                    return;

                //ユーザのグループを削除
                //全ユーザの属するグループの確認
                Enumeration e = elements();
                // Walks every user. For example, with users a and b in "sales", removing "sales"
                // sets both to "default" before the group entry is dropped.
                while( e.hasMoreElements() ) {
                    FcrUserModel user = (FcrUserModel)e.nextElement();
                    if(user.getUserGrpName().equals(userGrpName)) {
                        //リムーブしたグループに属していた場合
                        //存在グループＩＤに変更
                        user.setUserGrpName("default");
                    }//end of if(user.getUserGrpName == userGrpName)
                }//end of while
                userGrpRepository.remove(userGrpName);
            }//end of synchronized(userGrpRepository)
        }//end of synchronized(useRepository)
    }//end of public void removeUserGrp(String userGrpName)

    public java.util.Enumeration elementsUserGrp() {
        return userGrpRepository.elements();
    }

    public void load() throws IOException, ClassNotFoundException {

        synchronized (userRepository) {
            synchronized (userGrpRepository) {
                synchronized (userMngRepository) {
                    // Expects a Vector whose first element is the user table and whose last
                    // element is the group table, matching what save writes. Each loaded table is
                    // passed to refill together with the live static table, and the static table
                    // is not replaced.
                    Vector loaded = (Vector) loadAndRestore();
                    Hashtable users = (Hashtable) loaded.firstElement();
                    Hashtable groups = (Hashtable) loaded.lastElement();
                    refill(userRepository, users);
                    refill(userGrpRepository, groups);
                }
            }
        }
    }

    public void restore() throws IOException, ClassNotFoundException {

        synchronized (userRepository) {
            synchronized (userGrpRepository) {
                synchronized (userMngRepository) {
                    // Unpacks the data the same way as load, but the data comes from
                    // restoreRepository.
                    Vector restored = (Vector) restoreRepository();
                    Hashtable users = (Hashtable) restored.firstElement();
                    Hashtable groups = (Hashtable) restored.lastElement();
                    refill(userRepository, users);
                    refill(userGrpRepository, groups);
                }
            }
        }
    }

    public void save() throws IOException {

        synchronized (userRepository) {
            synchronized (userGrpRepository) {
                synchronized (userMngRepository) {
                    // Clearing first means the Vector holds exactly two elements each time, users
                    // then groups, which is the order load and restore read back.
                    userMngRepository.removeAllElements();
                    userMngRepository.addElement(userRepository);
                    userMngRepository.addElement(userGrpRepository);
                    saveAndBackup(userMngRepository);
                }
            }
        }
    }

    public void backup() throws IOException {

        synchronized (userRepository) {
            synchronized (userGrpRepository) {
                synchronized (userMngRepository) {
                    userMngRepository.removeAllElements();
                    userMngRepository.addElement(userRepository);
                    userMngRepository.addElement(userGrpRepository);
                    // Packs the tables the same way as save, but hands them to backupRepository.
                    backupRepository(userMngRepository);
                }
            }
        }
    }

    public String getRepositoryName() {
        return "ユーザ管理情報";
    }
}
