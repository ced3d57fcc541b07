/*
 * Launches a container as a separate JVM and watches it on its own thread. The constructor builds
 * the command line and starts the process: launcher, JVM type, an optional security policy, system
 * properties, classpath, options from the container's jvmoption.def plus defaults, and finally
 * AOMContainerMain. run then waits for the process to exit, passes the exit code to the owning
 * AOMContainerObject through setResult, and deletes per-run files from the container directory.
 * kill ends the process early, which also ends the wait in run.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import vic.jplan.util.TraceLog;

class AOMContainerMonitor extends Thread
{

    /**
     * Owner that receives the exit code; its setResult decides the new status and whether to
     * restart.
     */
    private AOMContainerObject caller;
    private int no;

    private Process proc;

    /**
     * Set when the process could not be started, so run returns at once.
     */
    private boolean stopped = false;

    AOMContainerMonitor(AOMContainerObject co, int no, boolean onlyContainer)
        throws Exception
    {

        caller = co;
        this.no = no;

        setName("AOMContainerMonitor:" + no);

        // Identity of the child, passed to it as -Did, e.g. domain "d", AOM "a", no 3 give
        // "d.a.3".
        String name = AOM.DomainName + "." + AOM.AOMName + "." + no;
        String cno  = String.valueOf(no);

        String AOMDir = (new File(AOM.RootDir, cno)).toString();

        ArrayList execfile = new ArrayList();
        ArrayList optionfile = new ArrayList();

        // Windows launches through jcmdc with -Xrs and UNIX uses java directly; any other OS type
        // fails the constructor.
        if(AOMOSType.isWindowsNT() || AOMOSType.isWindows95()){
            execfile.add("jcmdc");
            execfile.add(AOMJVMType.getType());
            execfile.add("-Xrs");
        } else if(AOMOSType.isUNIX()){
            execfile.add("java");
            execfile.add(AOMJVMType.getType());
        } else {
            throw new Exception("invalid OS type.");
        }
        
        loadJVMOption(name,AOMDir,optionfile);

		// A security manager is added only when jvmoption.def does not already set a policy and a
		// jplan.policy file exists in the working directory.
		boolean polex = false;
		for(int i = 0; i < optionfile.size(); i++){
			String option = (String)optionfile.get(i);
			if(option.indexOf("-Djava.security.policy") != -1){
				polex = true;
				break;
			}
		}

		boolean ext = (new File("jplan.policy")).isFile();
		if(!polex && ext == true){
			execfile.add("-Djava.security.manager");
			execfile.add("-Djava.security.policy=jplan.policy");
		}

        execfile.add("-Did="        +name);
        execfile.add("-DAOM.RootDir="    +AOMDir);
        execfile.add("-DAOM.Vm="    +cno);
		execfile.add(onlyContainer ? "-Daom.cont.only=true" : "-Daom.cont.only=false");
		// Passes this JVM's endorsed directories on to the child when they are set.
		String endorsedlib = System.getProperty("java.endorsed.dirs");
		if (endorsedlib != null && endorsedlib.length() != 0) {
			execfile.add("-Djava.endorsed.dirs=" + endorsedlib);
		}
        execfile.add("-classpath");
        execfile.add(System.getProperty("java.class.path"));
        
        // Options from jvmoption.def come after the classpath and before the main class.
        for(int i = 0; i < optionfile.size(); i++){
			execfile.add(optionfile.get(i));
		}
		
		execfile.add("vic.jplan.sys.AOMContainerMain");

        String[] ExecFile = (String[]) execfile.toArray(new String[0]);

		StringBuffer sb = new StringBuffer(2048);
		for(int i=0; i < ExecFile.length; i++){
			sb.append(ExecFile[i]).append(" ");
		}
		AOM.trace(AOM.INFO, null, new String(sb));

        try{
            proc = Runtime.getRuntime().exec(ExecFile);

        }catch(Exception e){
            // The thread is still started so the monitor ends its life normally, but run exits at
            // once because stopped is set; the exception is then rethrown to createContainer.
            stopped=true;
            String msg = "Can't start Container.(No."+no+")";
            TraceLog.println(TraceLog.FATAL,msg,this,e);
            start();
            throw e;
        }

        // Marks this container's trace point as creating its channel; run removes the point once
        // the process exits.
        AOMContainerTracer.setPoint(no,AOMContainerTracer.CREATING_UNS_CHANNEL);
        start();
    }

	/**
	 * Adds each non-empty line of the container's jvmoption.def as one option, then fills in
	 * defaults. A missing file or a read error just leaves only the defaults.
	 */
	private void loadJVMOption(
		String name, String AOMDir, ArrayList execfile
	){
        File f = new File(AOMDir,"jvmoption.def");
        boolean doPreferIpv6 = false;
        if(f.exists()){
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try{
                fis = new FileInputStream(f);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);

				final String PREFER_IPV6 = "-Djava.net.preferIPv6Stack";

                String line = null;
                for(
                    ;(line=br.readLine())!=null ;
                    ){
                    if(line.length()!=0){
						if(line.startsWith(PREFER_IPV6)){
							doPreferIpv6 = true;
						}
                        execfile.add(line);
                        AOM.trace(AOM.INFO,null,
							name+" Loaded extra jvmoption "+line);
                    }
                }
            } catch(Exception ex) {
				AOM.trace(AOM.INFO,ex,name+" jvmoption load failed.");
            } finally {
                if(br!=null) {try{br.close();}catch(Exception e){}}
                if(isr!=null) {try{isr.close();}catch(Exception e){}}
                if(fis!=null) {try{fis.close();}catch(Exception e){}}
            }
        }
        
		// -Djava.net.preferIPv4Stack=true is added unless a line asks for IPv6 or already sets the
		// IPv4 option.
		if(!doPreferIpv6){
			loadDefJVMOption("-Djava.net.preferIPv4Stack=","true",execfile);
		}

		// -Xmx64m is added unless some option already starts with -Xmx.
		loadDefJVMOption("-Xmx", "64m", execfile);
    }

	/**
	 * Appends name+def only if no existing entry starts with name, so user options win over
	 * defaults.
	 */
	private void loadDefJVMOption(String name, String def, ArrayList execfile){

		for (int i = 0; i < execfile.size(); i++) {
			String line = execfile.get(i).toString();
			if (line.startsWith(name)) {
				return;
			}
		}

		execfile.add(name+def);
    }
    
    @Override
    public void run(){
        // The child's stdin and stderr are closed; stdout is kept only in debug mode.
        if(stopped){return;}
        // close the streams of the JVM
        try{
            proc.getOutputStream().close();
        }catch(Exception e){
        }
        try{
            proc.getErrorStream().close();
        }catch(Exception e){
        }

        File debug_f = null;

        // In debug mode the first line the child prints is saved to debug/<no>.jdb, and that file
        // is deleted after the child exits.
        if(AOMContainer.debug_mode){
            try{
                BufferedReader in = new BufferedReader(new
                    InputStreamReader((proc.getInputStream())));
                String line=in.readLine();
                in.close();

                if(line!=null){
                    debug_f = new File(new File(AOM.RootDir,"debug"),no+".jdb");
                    PrintWriter pw = new PrintWriter(new FileOutputStream(debug_f));
                    pw.println(line);
                    pw.close();
                    pw=null;
                }
                in=null;

            }catch(Exception e){
                AOM.trace(AOM.WARNING,e,"write jdb password error.["+no+"]");
            }
        } else {
            try{
                proc.getInputStream().close();
            }catch(Exception e){
            }
        }

        // Blocks until the child ends; the exit code then goes to setResult. Exceptions here are
        // ignored, so the cleanup below still runs.
        try{
            proc.waitFor();
            AOMContainerTracer.delPoint(no);
            int code = proc.exitValue();
            String msg = "Stop Container.(No."+no+",code = "+code+")";
            TraceLog.println(TraceLog.INFORMATION,msg,this);
            caller.setResult(code);

        }catch(Exception e){
        }

        if(debug_f!=null){
            debug_f.delete(); debug_f=null;
        }

			// Removes Info.ser and jplan.policy from the container directory once the process is
			// gone.
			new File(new File(AOM.RootDir,Integer.toString(no)),"Info.ser")
				.delete();
			new File(new File(AOM.RootDir,Integer.toString(no)),"jplan.policy")
				.delete();

    }

    /**
     * Destroys the process on UNIX and both Windows types; for any other OS type it does nothing.
     */
    void kill() throws Exception{
        switch(AOMOSType.getOSType()){
        case AOMOSType.UNIX:
            proc.destroy();
            break;
        case AOMOSType.WindowsNT:
        case AOMOSType.Windows95:
            proc.destroy();
            break;
        default:
            break;
        }
    }
}
