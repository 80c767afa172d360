/*
 * Turns lists of lock-rule maps into updates on a CryingWebTable. Each map carries a "lck" status,
 * a "web" value, a "cat" category and seven strings "daytime1" to "daytime7". Status "0" and "1"
 * become plain flag updates, while "2" splits each day string with splitTime and copies
 * fixed-position time slices into a CryingWebBean before saving it. customTask first reduces the
 * web value to a base domain through getBaseDomain and getHost, then picks update or insert calls
 * by whether the table already holds a custom entry for that domain. The two category helpers pass
 * a parsed integer status straight to the table.
 */
package com.pelbero.utility;

import android.content.Context;

import com.pelbero.lock.weblevel.CryingWebBean;
import com.pelbero.lock.weblevel.CryingWebTable;

import java.util.List;
import java.util.Map;

public class WebUtility {
	
	/**
	 * Maps are handled in list order against one table instance. A status other than "0", "1" or
	 * "2" is skipped, and a missing "lck" key throws NullPointerException. Any exception is
	 * printed and rethrown, and by then the table calls for earlier maps have already been made.
	 */
	public static void updateTime(List<Map<String,Object>> appdetail,Context context) throws Exception{
		String domain = "";
		try{
			CryingWebTable cryingWebTable = new CryingWebTable(context);
			
			for(int i=0;i<appdetail.size();i++){
				CryingWebBean wb = new CryingWebBean();
				Map<String,Object> webdetail = appdetail.get(i);
				String status = (String)webdetail.get("lck");
				domain = (String)webdetail.get("web");
				String cat = (String)webdetail.get("cat");
				// Status "0" and "1" both go through updateAlways, passing the status as the
				// integer flag.
				if(status.equals("0")){
					cryingWebTable.updateAlways(domain,0);
				}else if(status.equals("1")){
					cryingWebTable.updateAlways(domain,1);
				}else if(status.equals("2")){
					// The literal domain "ALL" marks a category-wide schedule: the bean gets the
					// category but no domain, and is saved by updateCatoTime.
					if(domain.equals("ALL")){
						
						wb.setCategeory(cat);
						// Each slot must be at least 11 characters long. For "09:00-17:00",
						// substring(0, 5) gives "09:00" and substring(6, 11) gives "17:00",
						// skipping the separator at index 5. A shorter slot throws
						// StringIndexOutOfBoundsException.
						String [] sun = splitTime((String)webdetail.get("daytime1"));
						// The first setter for each day receives the whole unsplit day string. The
						// next five take the upper bound of slot 0 and both bounds of slots 1 and
						// 2, and the other six days repeat this pattern.
						wb.setSuml((String)webdetail.get("daytime1"));
						wb.setSumu(sun[0].substring(6, 11));
						wb.setSunl(sun[1].substring(0, 5));
						wb.setSunu(sun[1].substring(6, 11));
						wb.setSuel(sun[2].substring(0, 5));
						wb.setSueu(sun[2].substring(6, 11));
						
						String [] mon = splitTime((String)webdetail.get("daytime2"));
						wb.setMml((String)webdetail.get("daytime2"));
						wb.setMmu(mon[0].substring(6, 11));
						wb.setMnl(mon[1].substring(0, 5));
						wb.setMnu(mon[1].substring(6, 11));
						wb.setMel(mon[2].substring(0, 5));
						wb.setMeu(mon[2].substring(6, 11));
						
						String [] tue = splitTime((String)webdetail.get("daytime3"));
						wb.setTml((String)webdetail.get("daytime3"));
						wb.setTmu(tue[0].substring(6, 11));
						wb.setTnl(tue[1].substring(0, 5));
						wb.setTnu(tue[1].substring(6, 11));
						wb.setTel(tue[2].substring(0, 5));
						wb.setTeu(tue[2].substring(6, 11));
						
						String [] wed = splitTime((String)webdetail.get("daytime4"));
						wb.setWml((String)webdetail.get("daytime4"));
						wb.setWmu(wed[0].substring(6, 11));
						wb.setWnl(wed[1].substring(0, 5));
						wb.setWnu(wed[1].substring(6, 11));
						wb.setWel(wed[2].substring(0, 5));
						wb.setWeu(wed[2].substring(6, 11));
						
						String [] thr = splitTime((String)webdetail.get("daytime5"));
						wb.setThml((String)webdetail.get("daytime5"));
						wb.setThmu(thr[0].substring(6, 11));
						wb.setThnl(thr[1].substring(0, 5));
						wb.setThnu(thr[1].substring(6, 11));
						wb.setThel(thr[2].substring(0, 5));
						wb.setTheu(thr[2].substring(6, 11));
						
						String [] fri = splitTime((String)webdetail.get("daytime6"));
						wb.setFml((String)webdetail.get("daytime6"));
						wb.setFmu(fri[0].substring(6, 11));
						wb.setFnl(fri[1].substring(0, 5));
						wb.setFnu(fri[1].substring(6, 11));
						wb.setFel(fri[2].substring(0, 5));
						wb.setFeu(fri[2].substring(6, 11));
						
						String [] sat = splitTime((String)webdetail.get("daytime7"));
						wb.setSml((String)webdetail.get("daytime7"));
						wb.setSmu(sat[0].substring(6, 11));
						wb.setSnl(sat[1].substring(0, 5));
						wb.setSnu(sat[1].substring(6, 11));
						wb.setSel(sat[2].substring(0, 5));
						wb.setSeu(sat[2].substring(6, 11));
						
						cryingWebTable.updateCatoTime(wb);
					}else{
						// In this branch the bean carries the domain but no category, and the same
						// seven-day mapping is filled in before updateDomainTime.
						wb.setDomain(domain);
						String [] sun = splitTime((String)webdetail.get("daytime1"));
						wb.setSuml((String)webdetail.get("daytime1"));
						wb.setSumu(sun[0].substring(6, 11));
						wb.setSunl(sun[1].substring(0, 5));
						wb.setSunu(sun[1].substring(6, 11));
						wb.setSuel(sun[2].substring(0, 5));
						wb.setSueu(sun[2].substring(6, 11));
						
						String [] mon = splitTime((String)webdetail.get("daytime2"));
						wb.setMml((String)webdetail.get("daytime2"));
						wb.setMmu(mon[0].substring(6, 11));
						wb.setMnl(mon[1].substring(0, 5));
						wb.setMnu(mon[1].substring(6, 11));
						wb.setMel(mon[2].substring(0, 5));
						wb.setMeu(mon[2].substring(6, 11));
						
						String [] tue = splitTime((String)webdetail.get("daytime3"));
						wb.setTml((String)webdetail.get("daytime3"));
						wb.setTmu(tue[0].substring(6, 11));
						wb.setTnl(tue[1].substring(0, 5));
						wb.setTnu(tue[1].substring(6, 11));
						wb.setTel(tue[2].substring(0, 5));
						wb.setTeu(tue[2].substring(6, 11));
						
						String [] wed = splitTime((String)webdetail.get("daytime4"));
						wb.setWml((String)webdetail.get("daytime4"));
						wb.setWmu(wed[0].substring(6, 11));
						wb.setWnl(wed[1].substring(0, 5));
						wb.setWnu(wed[1].substring(6, 11));
						wb.setWel(wed[2].substring(0, 5));
						wb.setWeu(wed[2].substring(6, 11));
						
						String [] thr = splitTime((String)webdetail.get("daytime5"));
						wb.setThml((String)webdetail.get("daytime5"));
						wb.setThmu(thr[0].substring(6, 11));
						wb.setThnl(thr[1].substring(0, 5));
						wb.setThnu(thr[1].substring(6, 11));
						wb.setThel(thr[2].substring(0, 5));
						wb.setTheu(thr[2].substring(6, 11));
						
						String [] fri = splitTime((String)webdetail.get("daytime6"));
						wb.setFml((String)webdetail.get("daytime6"));
						wb.setFmu(fri[0].substring(6, 11));
						wb.setFnl(fri[1].substring(0, 5));
						wb.setFnu(fri[1].substring(6, 11));
						wb.setFel(fri[2].substring(0, 5));
						wb.setFeu(fri[2].substring(6, 11));
						
						String [] sat = splitTime((String)webdetail.get("daytime7"));
						wb.setSml((String)webdetail.get("daytime7"));
						wb.setSmu(sat[0].substring(6, 11));
						wb.setSnl(sat[1].substring(0, 5));
						wb.setSnu(sat[1].substring(6, 11));
						wb.setSel(sat[2].substring(0, 5));
						wb.setSeu(sat[2].substring(6, 11));
						cryingWebTable.updateDomainTime(wb);
					}
					
				}

			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric status. That
	 * exception is rethrown unchanged and is not printed.
	 */
	public static void alwaysCatoLock(String category ,String status, Context context) throws Exception{
		
		try{
			CryingWebTable cryingWebTable = new CryingWebTable(context);
			cryingWebTable.updateCatogery(category, Integer.parseInt(status));
		}catch(Exception e){
			
			throw e;
		}
	}
	
	/**
	 * Makes the same table call as alwaysCatoLock and differs only in printing a failure before
	 * rethrowing it.
	 */
	public static void removeCatoLock(String category ,String status, Context context) throws Exception{
		
		try{
			CryingWebTable cryingWebTable = new CryingWebTable(context);
			cryingWebTable.updateCatogery(category, Integer.parseInt(status));
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	/* Applies lock settings (unlock, always or time based) to custom sites */
	public static void customTask(List<Map<String,Object>> webdetail,Context mContext){
		
		
		
		// Nothing is caught here, so a missing "lck" value or a malformed day string ends the
		// loop, after the table calls for earlier items have been made.
		for(int i=0;i<webdetail.size();i++){
			CryingWebBean wb = new CryingWebBean();
			Map<String, Object> detail = webdetail.get(i);
			String status = (String)detail.get("lck");
			String WebUrl = (String)detail.get("web");
			String domain = getBaseDomain(WebUrl);
			String cat = (String)detail.get("cat");
			
			// A new table object is created for each item rather than once before the loop.
			CryingWebTable cryingWebTable = new CryingWebTable(mContext);
			boolean haveCustom = cryingWebTable.checkCustom(domain);
			// For a domain already held as custom, status "1" calls updateAlways and status "2"
			// calls updateDomainTime. Otherwise status "1" inserts with addCustom together with
			// the category, and status "2" inserts with addTimeCustom. Status "0" calls
			// updateStatus in both cases.
			if(haveCustom){
				if(status.equals("0")){
					cryingWebTable.updateStatus(domain, 0);
				}else if(status.equals("1")){
					cryingWebTable.updateAlways(domain, 1);
				}else if(status.equals("2")){
					// Unlike the per-domain branch of updateTime, this bean carries both the
					// domain and the category.
					wb.setDomain(domain);
					wb.setCategeory(cat);
					String [] sun = splitTime((String)detail.get("daytime1"));
					wb.setSuml((String)detail.get("daytime1"));
					wb.setSumu(sun[0].substring(6, 11));
					wb.setSunl(sun[1].substring(0, 5));
					wb.setSunu(sun[1].substring(6, 11));
					wb.setSuel(sun[2].substring(0, 5));
					wb.setSueu(sun[2].substring(6, 11));
					
					String [] mon = splitTime((String)detail.get("daytime2"));
					wb.setMml((String)detail.get("daytime2"));
					wb.setMmu(mon[0].substring(6, 11));
					wb.setMnl(mon[1].substring(0, 5));
					wb.setMnu(mon[1].substring(6, 11));
					wb.setMel(mon[2].substring(0, 5));
					wb.setMeu(mon[2].substring(6, 11));
					
					String [] tue = splitTime((String)detail.get("daytime3"));
					wb.setTml((String)detail.get("daytime3"));
					wb.setTmu(tue[0].substring(6, 11));
					wb.setTnl(tue[1].substring(0, 5));
					wb.setTnu(tue[1].substring(6, 11));
					wb.setTel(tue[2].substring(0, 5));
					wb.setTeu(tue[2].substring(6, 11));
					
					String [] wed = splitTime((String)detail.get("daytime4"));
					wb.setWml((String)detail.get("daytime4"));
					wb.setWmu(wed[0].substring(6, 11));
					wb.setWnl(wed[1].substring(0, 5));
					wb.setWnu(wed[1].substring(6, 11));
					wb.setWel(wed[2].substring(0, 5));
					wb.setWeu(wed[2].substring(6, 11));
					
					String [] thr = splitTime((String)detail.get("daytime5"));
					wb.setThml((String)detail.get("daytime5"));
					wb.setThmu(thr[0].substring(6, 11));
					wb.setThnl(thr[1].substring(0, 5));
					wb.setThnu(thr[1].substring(6, 11));
					wb.setThel(thr[2].substring(0, 5));
					wb.setTheu(thr[2].substring(6, 11));
					
					String [] fri = splitTime((String)detail.get("daytime6"));
					wb.setFml((String)detail.get("daytime6"));
					wb.setFmu(fri[0].substring(6, 11));
					wb.setFnl(fri[1].substring(0, 5));
					wb.setFnu(fri[1].substring(6, 11));
					wb.setFel(fri[2].substring(0, 5));
					wb.setFeu(fri[2].substring(6, 11));
					
					String [] sat = splitTime((String)detail.get("daytime7"));
					wb.setSml((String)detail.get("daytime7"));
					wb.setSmu(sat[0].substring(6, 11));
					wb.setSnl(sat[1].substring(0, 5));
					wb.setSnu(sat[1].substring(6, 11));
					wb.setSel(sat[2].substring(0, 5));
					wb.setSeu(sat[2].substring(6, 11));
					cryingWebTable.updateDomainTime(wb);
					
					
				}
			}else{
				if(status.equals("0")){
					cryingWebTable.updateStatus(domain, 0);
				}else if(status.equals("1")){
					cryingWebTable.addCustom(domain, 1,cat);
				}else if(status.equals("2")){
					wb.setDomain(domain);
					wb.setCategeory(cat);
					String [] sun = splitTime((String)detail.get("daytime1"));
					wb.setSuml((String)detail.get("daytime1"));
					wb.setSumu(sun[0].substring(6, 11));
					wb.setSunl(sun[1].substring(0, 5));
					wb.setSunu(sun[1].substring(6, 11));
					wb.setSuel(sun[2].substring(0, 5));
					wb.setSueu(sun[2].substring(6, 11));
					
					String [] mon = splitTime((String)detail.get("daytime2"));
					wb.setMml((String)detail.get("daytime2"));
					wb.setMmu(mon[0].substring(6, 11));
					wb.setMnl(mon[1].substring(0, 5));
					wb.setMnu(mon[1].substring(6, 11));
					wb.setMel(mon[2].substring(0, 5));
					wb.setMeu(mon[2].substring(6, 11));
					
					String [] tue = splitTime((String)detail.get("daytime3"));
					wb.setTml((String)detail.get("daytime3"));
					wb.setTmu(tue[0].substring(6, 11));
					wb.setTnl(tue[1].substring(0, 5));
					wb.setTnu(tue[1].substring(6, 11));
					wb.setTel(tue[2].substring(0, 5));
					wb.setTeu(tue[2].substring(6, 11));
					
					String [] wed = splitTime((String)detail.get("daytime4"));
					wb.setWml((String)detail.get("daytime4"));
					wb.setWmu(wed[0].substring(6, 11));
					wb.setWnl(wed[1].substring(0, 5));
					wb.setWnu(wed[1].substring(6, 11));
					wb.setWel(wed[2].substring(0, 5));
					wb.setWeu(wed[2].substring(6, 11));
					
					String [] thr = splitTime((String)detail.get("daytime5"));
					wb.setThml((String)detail.get("daytime5"));
					wb.setThmu(thr[0].substring(6, 11));
					wb.setThnl(thr[1].substring(0, 5));
					wb.setThnu(thr[1].substring(6, 11));
					wb.setThel(thr[2].substring(0, 5));
					wb.setTheu(thr[2].substring(6, 11));
					
					String [] fri = splitTime((String)detail.get("daytime6"));
					wb.setFml((String)detail.get("daytime6"));
					wb.setFmu(fri[0].substring(6, 11));
					wb.setFnl(fri[1].substring(0, 5));
					wb.setFnu(fri[1].substring(6, 11));
					wb.setFel(fri[2].substring(0, 5));
					wb.setFeu(fri[2].substring(6, 11));
					
					String [] sat = splitTime((String)detail.get("daytime7"));
					wb.setSml((String)detail.get("daytime7"));
					wb.setSmu(sat[0].substring(6, 11));
					wb.setSnl(sat[1].substring(0, 5));
					wb.setSnu(sat[1].substring(6, 11));
					wb.setSel(sat[2].substring(0, 5));
					wb.setSeu(sat[2].substring(6, 11));
					cryingWebTable.addTimeCustom(wb);
				}
			}
			
		}
		
		
	}

	public static void addCustom(){
		
	}
	
	/* Splits a comma separated list of time ranges into at least three slots, padding missing ones with "00:00-00:00" */
	public static String [] splitTime(String st){
			// The three slots start as null, and each branch below replaces them, except when
			// split returns no elements. For example, ",," splits to an empty array because
			// trailing empty strings are dropped, so three nulls are returned. A null st throws
			// NullPointerException at split.
			String []str = new String [3];
			String []ary = st.split(",");
			// The empty-string check must come before the length checks, because "".split(",")
			// returns one empty element, which would otherwise put an empty string in slot 0.
			if(st.equals("")){
				for(int i=0;i<str.length;i++){
					str[i]="00:00-00:00";
				}
			}else if(ary.length>=3){
				// With three or more ranges, the split array itself is returned. Ranges past the
				// third are kept, but the callers here read only indexes 0 to 2.
				str=ary;
			}else if (ary.length ==2){
				str[0]=ary[0];
				str[1]=ary[1];
				str[2]="00:00-00:00"; 
			}else if(ary.length ==1){
				// For example, "08:00-10:00" becomes {"08:00-10:00", "00:00-00:00",
				// "00:00-00:00"}.
				str[0]=ary[0];
				str[1]="00:00-00:00";
				str[2]="00:00-00:00";
			}
			
			return str;
	}
	
	
	public static String getBaseDomain(String url) {
		String webDomain = "";
		try {
			String domain = getHost(url);
			webDomain = domain;
			int index = 0;
			int next = 0;
			int last = domain.lastIndexOf('.');

			// advance to the part after the second to last dot
			next = domain.indexOf('.');
			// index ends one past the second-to-last dot. It stays 0 when the first dot is also
			// the last, as in "example.com", or when there is no dot, since next and last are then
			// both -1.
			while (next < last) {
				index = next + 1;
				next = domain.indexOf('.', index);
			}

			if (index > 0) {
				webDomain = domain.substring(index);
			}

		} catch (Exception e) {
			// Any exception makes the result the literal "Exception" rather than an empty or
			// partial host.
			webDomain = "Exception";
			e.printStackTrace();
		}

		return webDomain;
	}

	public static String getHost(String url) {
		String host = "";

		if (url == null || url.length() == 0)
			return host;

		int doubleslash = url.indexOf("//");
		int slash = 0;
		int port = 0;
		// doubleslash becomes the index where the host begins: 0 when there is no "//", otherwise
		// two past the first "//".
		if (doubleslash == -1) {
			doubleslash = 0;
		} else {
			doubleslash += 2;
		}
		slash = url.indexOf('/', doubleslash);
		int end = 0;
		if (slash >= 0) {
			end = slash;
		} else {
			// With no slash after the host, the host runs to the end of the url unless a colon
			// cuts it short.
			end = url.length();
		}
		port = url.indexOf(':', doubleslash);
		// port should be in range, not in path
		end = (port > 0 && port < end) ? port : end;
		host = url.substring(doubleslash, end);
		return host;
	}
}
