/*
 * Plain holder for four String values, scs, dl, dscs and atu; each starts as null and is read or
 * replaced only through its getter and setter pair.
 */
package com.pelbero.remomore.BeanModel;

public class WipeBean {
	private String scs=null;
	private String dl=null;
	private String dscs=null;
	private String atu=null;
	
	public String getScs() {
		return scs;
	}
	public void setScs(String scs) {
		this.scs = scs;
	}
	public String getDl() {
		return dl;
	}
	public void setDl(String dl) {
		this.dl = dl;
	}
	public String getDscs() {
		return dscs;
	}
	public void setDscs(String dscs) {
		this.dscs = dscs;
	}
	public String getAtu() {
		return atu;
	}
	public void setAtu(String atu) {
		this.atu = atu;
	}

	
	
}
