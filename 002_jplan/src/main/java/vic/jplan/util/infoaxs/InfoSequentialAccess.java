/*
 * Runs a read-and-process pipeline made of an initializer, a reader and an ordered list of
 * accessers, all sharing one parameter map. execute runs the initializer, initializes the reader
 * and each non-null accesser, then reads items one by one and passes each to the accessers in list
 * order. Reading stops when the reader yields null or when an accesser reached for the item
 * reports end. A normal finish calls executeNormal and returns 0, and any throwable goes to
 * executeError, whose value becomes the result. close is a separate call that closes every
 * component.
 */
package vic.jplan.util.infoaxs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoSequentialAccess {
	private Initializer initializer = new DefaultInitializer();
	private Finalizer finalizer = new DefaultFinalizer();
	private InfoReader infoReader = new DefaultInfoReader();
	private ArrayList accessers = new ArrayList();
	private Map params = new HashMap();
	
	public Initializer getInitializer() {
		return initializer;
	}
	public void setInitializer(Initializer initializer) {
		if(initializer != null){
			this.initializer = initializer;
		}
	}
	public ArrayList getAccessers() {
		return accessers;
	}
	public Accesser getAccesser(int index){
		if(index >= 0 && index < accessers.size()){
			return (Accesser)accessers.get(index);
		}
		return null;
	}
	public void setAccessers(ArrayList accessers) {
		if(accessers == null){
			return;
		}
		for(int i=0; i<accessers.size(); i++){
			Object o = accessers.get(i);
			// One null or non-Accesser element rejects the whole list without notice, and the
			// current list stays in place.
			if(o == null || (!(o instanceof Accesser))){
				return;
			}
		}
		this.accessers = accessers;
	}
	public void setAccesser(Accesser accesser, int index){
		if(accesser == null){
			return;
		}
		// An index below 0 replaces the first entry and one past the end replaces the last; on an
		// empty list both paths throw IndexOutOfBoundsException.
		if(index < 0){
			accessers.set(0, accesser);
		}else if(index >= accessers.size()){
			accessers.set(accessers.size()-1, accesser);
		}else{
			accessers.set(index, accesser);
		}
	}
	public void addAccesser(Accesser accesser, int index){
		if(accesser == null){
			return;
		}
		if(index < 0){
			accessers.add(0, accesser);
		}else if(index >= accessers.size()){
			addAccesser(accesser);
		}else{
			accessers.add(index, accesser);
		}
	}
	public void addAccesser(Accesser accesser){
		if(accesser == null){
			return;
		}
		accessers.add(accesser);
	}
	public int getAccessersSize(){
		return accessers.size();
	}
	public Accesser removeAccesser(int index){
		if(index < 0){
			return (Accesser)accessers.remove(0);
		}else if(index >= accessers.size()){
			return (Accesser)accessers.remove(accessers.size()-1);
		}else{
			return (Accesser)accessers.remove(index);
		}
	}
	public Finalizer getFinalizer() {
		return finalizer;
	}
	public void setFinalizer(Finalizer finalizer) {
		if(finalizer == null){
			return;
		}
		this.finalizer = finalizer;
	}
	public InfoReader getInfoReader() {
		return infoReader;
	}
	public void setInfoReader(InfoReader infoReader) {
		if(infoReader == null){
			return;
		}
		this.infoReader = infoReader;
	}
	public Map getParams() {
		return params;
	}
	public void setParams(Map params) {
		if(params == null){
			return;
		}
		this.params = params;
	}
	public int execute() throws Throwable{
		// Declared outside the try so executeError receives the last item read; it is null if the
		// failure came before the first read.
		Object o = null;
		try{
			initializer.execute(params);
			infoReader.initialize(params);
			Accesser axs = null;
			int i=0;
			for(; i<accessers.size(); i++){
				axs = (Accesser)accessers.get(i);
				if(axs != null){
					axs.initialize(params);
				}
			}
			// read until the reader runs out or the last executed accesser ends
			do{
				// The null that ends input is still passed to every accesser once before the loop
				// exits.
				o = infoReader.readNext();
				for(i=0; i<accessers.size(); i++){
					axs = (Accesser)accessers.get(i);
					if(axs != null){
						axs.execute(o);
						// A break skips the remaining accessers for this item only; an end also
						// stops reading, through the loop condition below.
						if(axs.isBreak() || axs.isEnd()){
							break;
						}
					}
				}
			}while((axs == null || !axs.isEnd()) && o != null);
			finalizer.executeNormal(params);
			return 0;
		}catch(Throwable th){
			return finalizer.executeError(params, o, th);
		}
	}
	public void close(){
		// Closes components in the same order execute set them up, ending with the finalizer, and
		// skips null accessers.
		initializer.close(params);
		infoReader.close(params);
		int i=0;
		for(; i<accessers.size(); i++){
			Accesser axs = (Accesser)accessers.get(i);
			if(axs != null){
				axs.close(params);
			}
		}
		finalizer.close(params);
	}
}
