/*
 * Wraps one DOM node and looks up its element children, either by tag name or by an attribute
 * value, and reads text and attribute values. Name and value comparisons all go through the
 * private equals, which ignores case. When nothing matches, lookups return null rather than empty
 * lists or strings, and the count methods turn that null into 0.
 */
package vic.jplan.xml;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeChooser {
	/**
	 * Must be non-null before any child, value or attribute lookup; only isTextNode accepts null.
	 */
	private Node node = null;
	
	public NodeChooser(){
		this(null);
	}
	public NodeChooser(Node node){
		setNode(node);
	}
	
	public void setNode(Node node){
		this.node = node;
	}
	public Node getNode(){
		return node;
	}
	
	public int getChildNodesCount(){
		Vector list = getChildNodes();
		if(list == null){
			return 0;
		}else{
			return list.size();
		}
	}
	public int getChildNodesCount(String tagname){
		Vector list = getChildNodes(tagname);
		if(list == null){
			return 0;
		}else{
			return list.size();
		}
	}
	/**
	 * Only element children are kept, so text, comment and whitespace children are skipped; a text
	 * node, or a node without element children, gives null rather than an empty Vector.
	 */
	public Vector getChildNodes(){
		if(isTextNode()){
			return null;
		}
		NodeList nodes = node.getChildNodes();
		if(nodes == null){
			return null;
		}
		Vector list = null;
		for(int i=0; i<nodes.getLength(); i++){
			if(nodes.item(i).getNodeType()==Node.ELEMENT_NODE){
				if(list==null){
					list = new Vector();
				}
				list.addElement(nodes.item(i));
			}
		}
		return list;
	}
	/**
	 * The tag match ignores case, so <Item> and <ITEM> both match "item"; a null tagname matches
	 * nothing.
	 */
	public Vector getChildNodes(String tagname){
		if(isTextNode()){
			return null;
		}
		NodeList nodes = node.getChildNodes();
		if(nodes == null){
			return null;
		}
		Vector list = null;
		for(int i=0; i<nodes.getLength(); i++){
			if(nodes.item(i).getNodeType()==Node.ELEMENT_NODE
				&& equals(nodes.item(i).getNodeName(), tagname)){
				if(list==null){
					list = new Vector();
				}
				list.addElement(nodes.item(i));
			}
		}
		return list;
	}
	public Node getChildNodeByAttr(String tagname, String name, String value){
		Vector list = getChildNodes(tagname);
		if(list == null){
			return null;
		}
		for(int i=0; i<list.size(); i++){
			if(isNodeByAttr((Node)list.elementAt(i), name, value)){
				return (Node)list.elementAt(i);
			}
		}
		return null;
	}
	/**
	 * The list is either null or non-empty, so elementAt(0) is the first match in document order.
	 */
	public Node getChildNode(String tagname){
		Vector list = getChildNodes(tagname);
		if(list == null){
			return null;
		}
		return (Node)list.elementAt(0);
	}
	public String getChildNodeValue(String tagname){
		Node node = getChildNode(tagname);
		if(node == null){
			return null;
		}
		return getNodeValue(node);
	}
	public String getNodeValue(){
		return getNodeValue(node);
	}
	/**
	 * Text is returned only when the first child is a text node: <a>x<b/></a> gives "x", while
	 * <a><b/>x</a> and an empty <a/> give null.
	 */
	private String getNodeValue(Node node){
		if(isTextNode(node)){
			return null;
		}
		Node child = node.getFirstChild();
		if(!isTextNode(child)){
			return null;
		}
		return child.getNodeValue();
	}
	
	public boolean isNodeByAttr(String name, String value){
		return isNodeByAttr(node, name, value);
	}
	private boolean isNodeByAttr(Node node, String name, String value){
		return equals(value, getNodeAttrValue(node, name));
	}
	public String getNodeAttrValue(String name){
		return getNodeAttrValue(node, name);
	}
	private String getNodeAttrValue(Node node, String name){
		if(isTextNode(node)){
			return null;
		}
		NamedNodeMap attrs = node.getAttributes();
		if(attrs != null){
			for(int i=0; i<attrs.getLength(); i++){
				Attr attr = (Attr)attrs.item(i);
				if(equals(name, attr.getNodeName())){
					String val = attr.getNodeValue();
					// An empty value is reported as null, so absent and empty attributes look the
					// same, and isNodeByAttr never matches an empty value.
					if(val != null && val.length() == 0){
						return null;
					}else{
						return val;
					}
				}
			}
		}
		return null;
	}
	
	public boolean isTextNode(){
		return isTextNode(node);
	}
	private boolean isTextNode(Node node){
		if(node != null && node.getNodeType() == Node.TEXT_NODE){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Null on either side never matches, even null against null.
	 */
	private boolean equals(String str1, String str2){
		if(str1!=null && str2!=null){
			return str1.toUpperCase().equals(str2.toUpperCase());
		}else{
			return false;
		}
	}
}
