/*
 * List model whose subclasses also supply a key string for each record index.
 */
package vic.jplan.swing;

public abstract class AbstractKeyListModel extends AbstractInfoListModel{
	
	public AbstractKeyListModel(){
	}
	
	
	public abstract String getKeyString(int rec);
}
