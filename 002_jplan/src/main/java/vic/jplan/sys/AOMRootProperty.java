/*
 * Holds the domain tree rooted at one master server property. It keeps a list of domain
 * properties, each built from a server property, and offers lookup by name, removal and a
 * flattened server listing. The constructor accepts only a server whose type is MASTER_AOM_SERVER,
 * and it puts the domain built from that server first in the list. The master-named domain cannot
 * be removed while other domains remain, and no domain can be removed while its own size is
 * nonzero.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.util.Vector;

public class AOMRootProperty implements Serializable{
    static final long serialVersionUID = 7412210733610426163L;
    private AOMServerProperty Root;
    // domain list
    private Vector DomainList= null;

    /**
     * Rejects any non-master root before touching state, so a successfully built instance always
     * starts with size() equal to 1.
     */
    public AOMRootProperty(AOMServerProperty root) throws AOMPropertyException{
        if(root.getServerType() != AOMServerProperty.MASTER_AOM_SERVER)
            throw new AOMPropertyException();
        Root= root;
        DomainList= new Vector();
        addDomainProperty(root);
    }

    public void addDomainProperty(AOMServerProperty sysp) throws AOMPropertyException{
        AOMDomainProperty dp= new AOMDomainProperty(sysp);
        DomainList.addElement(dp);
    }

    /**
     * Linear scan that returns the first entry whose name equals the argument. Entries with a null
     * name are skipped, and null is returned when nothing matches.
     */
    public AOMDomainProperty getDomainProperty(String DomainName){
        for(int i= 0;i < DomainList.size();i++){
            AOMDomainProperty dp= (AOMDomainProperty)DomainList.elementAt(i);
            String name= dp.getName();
            if( name != null && name.equals(DomainName))
                return dp;
        }
        return null;
    }

    public AOMDomainProperty[] getDomainProperties(){
        // The result is a fresh array sized to the current count, so later adds or removals do not
        // change an array already returned.
        AOMDomainProperty[] dps= new AOMDomainProperty[DomainList.size()];
        DomainList.copyInto(dps);
        return dps;
    }

    /**
     * Finds the entry by the fixed master domain name, not by position, so it still returns null
     * after that entry has been removed.
     */
    public AOMDomainProperty getMasterDomainProperty(){
        for(int i= 0;i < DomainList.size();i++){
            AOMDomainProperty dp= (AOMDomainProperty)DomainList.elementAt(i);
            String name= dp.getName();
            if( name != null && name.equals(AOM.AOM_MASTER_DOMAIN_NAME))
                return dp;
        }
        return null;
    }

    public AOMServerProperty getMasterAOMServerProperty(){
        return Root;
    }

    /**
     * An unknown name falls through the loop and the call returns without any change or error.
     */
    public void removeDomainProperty(String DomainName) throws AOMPropertyException{

        if(DomainName.equals(AOM.AOM_MASTER_DOMAIN_NAME)){
            // The master domain may only go once it is the last entry, which keeps the root from
            // vanishing while other domains depend on it.
            if(size() != 1){
                throw new AOMPropertyException("domain AOMServer is existed.");
            }
        }

        for(int i= 0;i < DomainList.size();i++){
            AOMDomainProperty dp= (AOMDomainProperty)DomainList.elementAt(i);
            String name= dp.getName();
            if( name != null && name.equals(DomainName)){
                if(dp.size() != 0)
                    throw new AOMPropertyException("normal AOMServer is existed.");
                DomainList.removeElement(dp);
                // remove root
                if(DomainName.equals(AOM.AOM_MASTER_DOMAIN_NAME))
                    Root= null;
                break;
            }
        }
    }

    /**
     * The first pass reserves one slot per domain plus each domain's own size. For example, two
     * domains of sizes 3 and 1 give 2 + 3 + 1 = 6 slots. The second pass copies each domain's
     * server properties in list order.
     */
    public AOMServerProperty[] getAOMServerProperties(){
        int all_sz= size();
        AOMDomainProperty dp;
        int sz= size();
        for(int i= 0;i < sz;i++){
            dp= (AOMDomainProperty)DomainList.elementAt(i);
            all_sz += dp.size();
        }

        AOMServerProperty[] props= new AOMServerProperty[all_sz];
        int j= 0;
        for(int i= 0;i < sz;i++){
            dp= (AOMDomainProperty)DomainList.elementAt(i);
            AOMServerProperty[] ps= dp.getAOMServerProperties();
            for(int z= 0;z < ps.length;z++)
                props[j++]= ps[z];
        }
        return props;
    }

    public int size(){ return DomainList.size(); }
}
