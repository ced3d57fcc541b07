/*
 * Holds the input fields of the user maintenance form and converts between them and a user record.
 * init clears the fields and sets which ones are editable for the current mode. setInfo fills the
 * fields from a record and keeps that record for reset. getInfo validates the input in a fixed
 * order and returns either an error message or a window info object that wraps the new user
 * record. How the old password is checked depends on whether the logged-in user is an admin and
 * whether the edited user is an admin.
 */
package vic.jft.client.monitor.mainte;

import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.repository.info.FcrUserWindowInfo;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;

/**
 * User Information Control class.
 * This is the saving class of User's detailed information.
 * The Controll Class contains the data of the User's information.
 *
 * <hr>
 * Data information included the parameter
 * <ul>
 * <li>User ID</li>
 * <li>Password</li>
 * <li>User Name</li>
 * <li>User Detailed Information</li>
 * </ul>
 */
public class FcUserInfoCtrl
    extends FcMainteCtrlBase
{
    protected LimitedTextField     userIDEntry;
    protected LimitedPasswordField oPasswdEntry;
    protected LimitedPasswordField nPasswdEntry;
    protected LimitedPasswordField rPasswdEntry;
    protected LimitedTextField     userNameEntry;
    protected LimitedTextField     userInfoEntry;

    /**
     * Holds the record last passed to setInfo; reset reapplies it in update mode.
     */
    private FcrUserInfo information = new FcrUserInfo();
    /**
     * Field initializers run before the constructor body, so id is already set when setId(id) is
     * called.
     */
    protected Integer id = new Integer(USER);

    public FcUserInfoCtrl()
    {
        setId(id);

        userIDEntry   = new LimitedTextField(16,17,0);
        oPasswdEntry  = new LimitedPasswordField(16,17,0);
        nPasswdEntry  = new LimitedPasswordField(16,17,0);
        rPasswdEntry  = new LimitedPasswordField(16,17,0);
        userNameEntry = new LimitedTextField(32,33,-1);
        userInfoEntry = new LimitedTextField(64,30,-1);
    }

    /**
     * All input fields are blanked. The user info entry is set to "" instead of null.
     */
    private void clear()
    {
        userIDEntry.setText(null);
        oPasswdEntry.setText(null);
        nPasswdEntry.setText(null);
        rPasswdEntry.setText(null);
        userNameEntry.setText(null);
        userInfoEntry.setText("");
    }

    public void init(Object command)
    {
        super.init(command);
        clear();

        // In insert mode a new user ID is typed and there is no old password to enter. In any
        // other mode the ID is fixed and the old password must be entered.
        if(mode.equals("挿入"))
        {
            userIDEntry.setEnabled(true);
            oPasswdEntry.setEnabled(false);
        }
        else
        {
            userIDEntry.setEnabled(false);
            oPasswdEntry.setEnabled(true);
        }
    }

    /**
     * The password fields are filled from the stored record, so that an unchanged new/repeat pair
     * passes getInfo. The old password field is prefilled only when an admin edits a non-admin
     * user; in every other case it is left blank and must be typed.
     */
    public void setInfo(Object infoModel)
    {
        information=(FcrUserInfo)infoModel;
        userIDEntry.setText(information.getUserID());

        if(FcUserMng.isAdmin())
        {
            if(information.isAdmin())
            {
                oPasswdEntry.setText(null);
                nPasswdEntry.setText(information.getPassword());
                rPasswdEntry.setText(information.getPassword());
            }
            else
            {
                oPasswdEntry.setText(information.getPassword());
                nPasswdEntry.setText(information.getPassword());
                rPasswdEntry.setText(information.getPassword());
            }
        }
        else
        {
            oPasswdEntry.setText(null);
            nPasswdEntry.setText(information.getPassword());
            rPasswdEntry.setText(information.getPassword());
        }

        userNameEntry.setText(convToEmp(information.getUserName()));
        userInfoEntry.setText(convToEmp(information.getUserInfo()));

        // When an admin updates a non-admin user, the prefilled old password is locked. getInfo
        // then accepts it without comparing it against the logged-in user's password.
        if(mode.equals("更新"))
        {
            if(FcUserMng.isAdmin())
            {
                if(!information.isAdmin())
                {
                    oPasswdEntry.setEnabled(false);
                }
            }
        }
    }

    /**
     * Returns a String message on the first failed check, after moving focus to the offending
     * field. Otherwise it returns an FcrUserWindowInfo that wraps a new FcrUserInfo. Callers must
     * therefore check the type of the result.
     */
    public Object getInfo()
    {
        FcrUserInfo monitorInfo = new FcrUserInfo();
        FcrUserWindowInfo windowInfo = new FcrUserWindowInfo();

        if(userIDEntry.getText().equals(""))
        {
            userIDEntry.requestFocus();
            return "ユーザ ID を入力してください";
        }

        if(mode.equals("更新"))
        {
            String passwdOld=new String(oPasswdEntry.getPassword());
            if(passwdOld.equals(""))
            {
                oPasswdEntry.requestFocus();
                return "パスワードを入力して下さい";
            }

            // The old password is compared with the logged-in user's own password, except when an
            // admin edits a non-admin user, in which case any non-empty value is accepted.
            if(FcUserMng.isAdmin())
            {
                if(information.isAdmin())
                {
                    if(!passwdOld.equals(FcUserMng.getUserInfo().getPassword()))
                    {
                        oPasswdEntry.requestFocus();
                        return "パスワードが間違っています";
                    }
                }
            }
            else
            {
                if(!passwdOld.equals(FcUserMng.getUserInfo().getPassword()))
                {
                    oPasswdEntry.requestFocus();
                    return "パスワードが間違っています";
                }
            }

            windowInfo.setOldPassword(convToNull(passwdOld));
        }

        if(nPasswdEntry.getPassword().length==0)
        {
            nPasswdEntry.requestFocus();
            return "パスワードを入力して下さい";
        }

        if(rPasswdEntry.getPassword().length==0)
        {
            rPasswdEntry.requestFocus();
            return "パスワードを入力して下さい";
        }

        char [] nPasswd=nPasswdEntry.getPassword();
        char [] rPasswd=rPasswdEntry.getPassword();

        // The new and repeated passwords are compared first by length and then character by
        // character. The loop exits early at the first difference: for "abc" versus "abd" it stops
        // at i=2, and 2 != 3 is reported as a mismatch.
        if(!(nPasswd.length==rPasswd.length))
        {
            rPasswdEntry.requestFocus();
            return "パスワードが間違っています";
        }

        int i;

        for(i=0; i<nPasswd.length; i++)
        {
            if(nPasswd[i] != rPasswd[i])
            {
                break;
            }
        }

        if(!(i==nPasswd.length))
        {
            rPasswdEntry.requestFocus();
            return "パスワードが間違っています";
        }

        monitorInfo.setPassword(new String(nPasswd));
        // The group name comes from the logged-in user's group, not from anything entered on the
        // form.
        monitorInfo.setUserGrpName(FcUserMng.getUserGrpInfo().getUserGrpName());
        monitorInfo.setUserID(userIDEntry.getText());

        monitorInfo.setUserName(convToNull(userNameEntry.getText()));
        monitorInfo.setUserInfo(convToNull(userInfoEntry.getText()));

        windowInfo.setUserInfo(monitorInfo);
        return windowInfo;
    }

    /**
     * Insert mode blanks the form. Other modes restore the fields from the record last given to
     * setInfo, which also reapplies its field enabling.
     */
    public void reset()
    {
        if(mode.equals("挿入"))
        {
           clear();
        }
        else
        {
           setInfo(information);
        }
    }
}
