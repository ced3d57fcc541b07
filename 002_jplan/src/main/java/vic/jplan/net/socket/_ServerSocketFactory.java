/*
 * Keeps one _MultiServerSocket per port in a table and gives each caller its own ProxyServerSocket
 * over that shared listener. get looks up the port, creates and registers a listener on first use,
 * reopens one that is marked closed, and then registers the new proxy as a user. release takes a
 * listener back and closes and unregisters it only when it has neither users nor user sockets
 * left. Both entry points synchronize on the factory, so lookup, creation and removal never
 * interleave.
 */
package vic.jplan.net.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;

import vic.jplan.util.TraceLog;

/**
 * プロキシサーバーソケットを管理する。(静的なサーバーソケットの特性を共有化する)<br>
 * アウターインターフェイスのみ同期化されている。
 */
public class _ServerSocketFactory {
    /**
     * Maps an Integer port to its _MultiServerSocket; a port has at most one entry, since get only
     * adds one when the lookup finds none.
     */
    private Hashtable mssTable=new Hashtable();
    public synchronized ProxyServerSocket get(int port,Object key)throws IOException{
        // Uses a backlog of 50 and no bind address.
        return this.get(port,50,null,key);
    }
    public synchronized ProxyServerSocket get(int port,int backlog,Object key)throws IOException{
        return this.get(port,backlog,null,key);
    }
    public synchronized ProxyServerSocket get(int port,int backlog,InetAddress addr,Object key)throws IOException{
        _MultiServerSocket mss=(_MultiServerSocket)mssTable.get(new Integer(port));
        if(mss==null){
            TraceLog.println(TraceLog.DEBUG_1,"get():mss NOTHING.port="+port,this);
            if(addr!=null && addr.getHostAddress().equals("127.0.0.1")) addr=null;
            TraceLog.println(TraceLog.INFORMATION,"start listen. addr:"+((addr==null)?"localhost":addr.toString())+":"+port,this);
            mss=new _MultiServerSocket(port,backlog,addr,this);
            mssTable.put(new Integer(port),mss);
        }else if(mss.isClosed()){
            TraceLog.println(TraceLog.DEBUG_1,"get():mss CLOSED.port="+port,this);
            // A closed listener stays in the table and is reopened by clearing its flag rather
            // than being replaced, so the port keeps its single entry.
            mss.setClose(false);
        }else{
            TraceLog.println(TraceLog.DEBUG_1,"get():mss EXIST.port="+port,this);
        }
        ProxyServerSocket pss=new ProxyServerSocket(mss,key);
        mss.addUser(pss);
        return pss;
    }
    protected synchronized void release(_MultiServerSocket mss)throws IOException{
        int users=mss.countUser();
        int userSocs=mss.countUserSoc();
        int localport=mss.getLocalPort();
        if(users==0 && userSocs==0){
            // A listener whose port entry is already gone is logged as an invalid status and left
            // open.
            if(mssTable.get(new Integer(localport))==null){
                TraceLog.println(TraceLog.WARNER,"release() port "+localport+":mss = null.(Invalid status)",this);
                return;
            }
            TraceLog.println(TraceLog.DEBUG_1,"CALLED release() port "+localport+" and ServerSocket close.",this);
            mssTable.remove(new Integer(localport));
            mss.close();
        }else{
            // The log names only one count: live user sockets when there are no users, otherwise
            // the user count.
            String reason=(users==0)?userSocs+" Socket alives.":users+" user exists.";
            TraceLog.println(TraceLog.DEBUG_1,"CANCELED release() port "+localport+" because "+reason,this);
        }
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "_ServerSocketFactory[mss.count="+mssTable.size()+"]";
    }

}
