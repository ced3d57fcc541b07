package vic.jplan.sys;

import java.io.Serializable;

/**
 * This class has information about an container.
 * <p>
 * @see         AOMContainerControl
 * @see         AOMContainerInfo
 * @see         AOMContainerObject
 */
public class AOMContainerInfo
    implements Serializable
{

    /**
     * the value of this container's status is stop
     */
    public static final int PASSIVE = 0;

    /**
     * the value of this container's status is start
     */
    public static final int ACTIVE = 1;

    /**
     * the value of this container's status is error
     */
    public static final int ERROR = 2;

    /**
     * container id
     * @serial
     */
    private int ContainerNo = -1;

    /**
     * status
     * @serial
     */
    private int Status = PASSIVE;

    /**
     * container address
     */
    private AOMInetAddress addr;

    /**
     * generats a container infomation object with the specified id.
     * <p>
     * @param no container id
     */
    protected AOMContainerInfo(int no)
    {
        ContainerNo = no;
    }
	
	/**
	 * set container ip address
	 */
	protected void setContainerAddress(AOMInetAddress addr)
	{
		// AOMContainerObject sets this when the channel to the container opens.
		this.addr = addr;
	}
	
	/**
	 * get container ip address
	 */
	public AOMInetAddress getContainerAddress()
	{
		return addr;
	}
	
	/**
	 * set container status
	 */
	protected void setStatus(int s)
	{
		Status = s;
	}
	
	/**
	 * get container status
	 */
	public int getStatus()
	{
		return Status;
	}

	/**
	 * get container id
	 */
	public int getContainerNo()
	{
		return ContainerNo;
	}
	
	/**
	 * Format is "no,STATUS,addr", e.g. "3,ACTIVE," followed by the address. Any status other than
	 * PASSIVE or ACTIVE prints as ERROR, and the address prints as null until set.
	 */
	@Override
	public String toString(){
		String StatusStr;
		if(Status==PASSIVE){
			StatusStr="PASSIVE";
		} else if(Status==ACTIVE){
			StatusStr="ACTIVE";
		} else {
			StatusStr="ERROR";
		}
		
		return Integer.toString(ContainerNo)+","+StatusStr+","+addr;
	}
	
}
