/*
 * Deserializes objects but refuses any class whose name, or whose array element type, matches none
 * of the accepted prefixes. Ordinary class descriptors and dynamic proxy interfaces both go
 * through the same check before standard resolution runs.
 */
package vic.jplan.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ソケットや HTTP 要求から受け取るオブジェクトを読む ObjectInputStream。<br>
 * このプログラムのクラス (vic.*) と、それらが持つ JDK の値クラスだけを復元し、
 * それ以外のクラスは InvalidClassException で拒否する。
 */
public class FilteredObjectInputStream extends ObjectInputStream {

	/** 復元を許すクラス名の前方一致。配列はその要素の型で判定する。 */
	private static final String[] ACCEPTED = {
		"vic.", "java.lang.", "java.util.", "java.math.", "java.text.", "java.sql.", "java.io.",
		"java.awt.Color", "javax.swing.tree.", "sun.util.calendar.ZoneInfo"
	};

	public FilteredObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		check(desc.getName());
		return super.resolveClass(desc);
	}

	protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		for (int i = 0; i < interfaces.length; i++) {
			// Every interface must pass, so one refused name rejects the whole proxy.
			check(interfaces[i]);
		}
		return super.resolveProxyClass(interfaces);
	}

	private static void check(String name) throws InvalidClassException {
		// "[[I" や "[Lvic.jplan.sys.AOName;" は要素の型 "I"、"vic.jplan.sys.AOName" で判定する
		String element = name.substring(name.lastIndexOf('[') + 1);
		// Primitive arrays pass, since their element code is a single letter after the last '['. A
		// plain class name has no '[', so lastIndexOf gives -1 and the element is the whole name.
		if (name.startsWith("[") && element.length() == 1) {
			return;
		}
		if (element.startsWith("L") && element.endsWith(";")) {
			element = element.substring(1, element.length() - 1);
		}
		for (int i = 0; i < ACCEPTED.length; i++) {
			// A prefix match, so subpackages pass as well, e.g. java.util.concurrent under
			// "java.util.".
			if (element.startsWith(ACCEPTED[i])) {
				return;
			}
		}
		throw new InvalidClassException(name, "class not accepted");
	}
}
