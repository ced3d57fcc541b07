/*
 * Event whose source is a FileInfoContainer. At construction it copies that container's event
 * info, start and end time strings and parent folder. The text and block positions are not copied
 * from the container: each starts at 1 and changes only through its setter.
 */
package vic.jplan.net;

import java.util.EventObject;

public class FileCompletedEvent extends EventObject {
	private Object eventInfo = null;
	private String startDateTime = null;
	private String endDateTime = null;
	private int startTextPos = 1;
	private int startBlockPos = 1;
	private int endTextPos = 1;
	private int endBlockPos = 1;
	private FileFolderContainer parentFolder = null;

	public FileCompletedEvent(FileInfoContainer source){
		super(source);
		if(source != null){
			setEventInfo(source.getEventInfo());
			setStartDateTime(source.getStartDateTime());
			setEndDateTime(source.getEndDateTime());
			// The parent folder is cast to FileFolderContainer, so construction throws
			// ClassCastException if the container's parent is a different FileInfoParentFolder
			// type.
			setParentFolder((FileFolderContainer)source.getParentFolder());
		}
	}

	/**
	 * The source field comes from EventObject and is always the container passed to the
	 * constructor.
	 */
	public FileInfoContainer getFileInfo(){
		return (FileInfoContainer)source;
	}

	public void setEventInfo(Object eventInfo){
		this.eventInfo = eventInfo;
	}

	public Object getEventInfo(){
		return eventInfo;
	}

	public void setStartDateTime(String startDateTime){
		this.startDateTime = startDateTime;
	}

	public String getStartDateTime(){
		return startDateTime;
	}

	public void setEndDateTime(String endDateTime){
		this.endDateTime = endDateTime;
	}

	public String getEndDateTime(){
		return endDateTime;
	}

	public void setStartTextPosition(int startTextPos){
		this.startTextPos = startTextPos;
	}

	public int getStartTextPosition(){
		return startTextPos;
	}

	public void setStartBlockPosition(int startBlockPos){
		this.startBlockPos = startBlockPos;
	}

	public int getStartBlockPosition(){
		return startBlockPos;
	}

	public void setEndTextPosition(int endTextPos){
		this.endTextPos = endTextPos;
	}

	public int getEndTextPosition(){
		return endTextPos;
	}

	public void setEndBlockPosition(int endBlockPos){
		this.endBlockPos = endBlockPos;
	}

	public int getEndBlockPosition(){
		return endBlockPos;
	}

	public void setParentFolder(FileFolderContainer parentFolder){
		this.parentFolder = parentFolder;
	}

	public FileFolderContainer getParentFolder(){
		return parentFolder;
	}
}
