/*
 * Holds the property lines between the <SYS> and </SYS> tags of the definition file.
 */
package vic.jft.client.sys;

import vic.jplan.sys.SYSProperty;

/**
 * ClientSYSPropertyでは、SYSセクションのプロパティの定義を保持する
 */
public class ClientSYSProperty extends SYSProperty{


protected ClientSYSProperty(String []s,int start,int end){
	super(s, start, end);
}

}
