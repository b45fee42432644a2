/*
 * Turns stored codes into the Chinese display labels shown on screen, and formats dates, hours and
 * coach id lists as strings or numbers.
 */
package com.evrotec.schooltrainorder.util;

import com.evrotec.drivingorder.beans.CoachInfo;
import com.evrotec.drivingorder.beans.ReservationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CodeUtil {

    
    /**
     * Matches km0 to km4 exactly and case-sensitively; any other value, including null, keeps the
     * unknown-subject label.
     */
    public  static  String   kmReserve( String   km )
    {
        
        String   kmd="未知科目";
        if ("km0".equals(km))
        {
            kmd=  "科目0";
        }
        else
            if ("km1".equals(km))
            {
                
                kmd= "科目一";
            }
            else
                if ("km2".equals(km))
                {
                    kmd="科目二";
                }
                else
                    if ("km3".equals(km))
                    {
                        kmd= "科目三";
                    }
                    else
                        if ("km4".equals(km))
                        {
                            kmd= "科目四";
                        }

        return  kmd;

    }
    
    /**
     * Matches M or F ignoring case; null or anything else gives the unknown label.
     */
    public  static   String  sexReserve(String  sex)
    {
    	String result="未知";
    	
    	if ("M".equalsIgnoreCase(sex)){
    		
    		result="男";
    	}else if ("F".equalsIgnoreCase(sex))
    		result="女";
    	
    	return result;
    }
    
    public   static  String   dateFormat( Date  date){
        
		
		String    s="";
		
		if (date==null)
		{
			s="";
		}
		else
		{
			// Builds a new formatter on every call, using a four-digit year, month and day joined
			// by hyphens, in the default time zone.
			SimpleDateFormat   sdf=new SimpleDateFormat("yyyy-MM-dd");
			s=sdf.format(date);
		}
		
		
		return  s;	
    }

    /**
     * Buckets an hour: above 18 gives 2, 13 to 18 gives 1, and 12 or less gives 0; for example 18
     * maps to 1 and 19 maps to 2.
     */
    public   static   int   codeHour(int  hour)
    {
        
        int  num=0;
        if (hour>18){
            
            num=2;
        }
        else
            if  (hour>12)
            {
                num=1;
            }

        return  num;

    }

    public   static   String   codeCoachIds(List<CoachInfo> list)
    {

        String   result = "";
        if (list !=null && list.size()>0)
        {
           for ( CoachInfo info: list){
               result +=info.getCoachId()+",";

           }

            // Drops the trailing comma, so coaches with ids 3 and 7 give 3,7; a null or empty list
            // stays empty.
            result = result.substring(0, result.length()-1);

        }
        return   result;
    }

    public   static  String  weekReserve(int   dayWeek){
        
       String   day=null;
       
       switch ( dayWeek){
       
       case    1:
           day="一";
           break;
       case    2:
           day="二";
           break;
       case    3:
           day="三";
           break;
       case    4:
           day="四";
           break;
       case    5:
           day="五";
           break;
       case    6:
           day="六";
           break;
       case    7:
           day="日";
           break;
        
       }
       
        // Values outside 1 to 7 leave day null, which the format turns into the text null.
        return     String.format( "%s", day);
    }
    
    public    static   String    resReserve(String   res_status){
        
        String  reserve="未知状态";
        
        if (ReservationInfo.ORDERED.equals(res_status)){
            reserve="预约成功";
        }
        else
            if (ReservationInfo.ORDER_CANCELED.equals(res_status))
            {
                reserve="已取消";
            }
       

    
    
            return     reserve;
    }
    
    /**
     * Returns str unless it is null, in which case it returns the fallback ret.
     */
    public   static  String    codeNull(String    str, String     ret){
        
        if (str !=null)   {
            
            ret=str;
        }
        return   ret;
    }

    /**
     * Runs only for coaches with assessments, and the three rating strings must then be non-null.
     * Every percent sign is removed when one appears after the first character, so 95% becomes 95.
     */
    public   static  void    codeScore(CoachInfo   info)
    {
        if (info.getAssess_cnt()> 0)
        {
                if (info.getAttiude().indexOf("%")>0)
                    info.setAttiude(info.getAttiude().replace("%",""));
                if (info.getTeaching_stardards().indexOf("%")>0)
                    info.setTeaching_stardards(info.getTeaching_stardards().replace("%",""));
                if (info.getTeaching_quality().indexOf("%")>0)
                    info.setTeaching_quality( info.getTeaching_quality().replace("%", ""));
        }
    }

}
