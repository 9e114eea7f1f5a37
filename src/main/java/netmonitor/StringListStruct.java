/*
 * JCE struct holding one list of strings at tag 0; ConchManager uses it to decode command params.
 */
package netmonitor;

import java.util.ArrayList;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

final public class StringListStruct extends JceStruct {

	/**
	 * The single "" element gives the JCE reader the element type to use when it reads the list.
	 */
	static ArrayList listTemplate = new ArrayList();
	public ArrayList values = null;
    static {
        listTemplate.add("");
    }

	public StringListStruct() {

	}
	
	public StringListStruct(ArrayList values) {
		this.values = values;
	}
	
	@Override
	public void readFrom(JceInputStream jceinputstream) {
		// Reads tag 0 as required, using the template list for the element type.
		this.values = (ArrayList) jceinputstream.read(listTemplate, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(this.values, 0);
	}
}
