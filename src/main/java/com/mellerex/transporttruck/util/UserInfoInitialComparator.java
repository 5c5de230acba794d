/*
 * Orders UserInfoEntity values by Initial for list sorting: "@" comes before all other initials,
 * "#" after all of them, and the rest follow String.compareTo, so "@" < "A" < "Z" < "#". Initial
 * must not be null.
 */
package com.mellerex.transporttruck.util;

import com.mellerex.transporttruck.entity.login.UserInfoEntity;

import java.util.Comparator;

public class UserInfoInitialComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
    	// Any element that is not a UserInfoEntity throws ClassCastException here.
    	UserInfoEntity o1 = (UserInfoEntity) object1;
    	UserInfoEntity o2 = (UserInfoEntity) object2;
        return compareByInitial(o1, o2);
    }
    public int compareByInitial(UserInfoEntity o1,UserInfoEntity o2){
        if(o1.Initial.equals(o2.Initial)){
            return  0;
        }
        // Equal initials were handled above, so at this point "@" on the left or "#" on the right
        // means the left sorts first.
        if(o1.Initial.equals("@")||o2.Initial.equals("#")){
            return  -1;
        }else if(o1.Initial.equals("#")||o2.Initial.equals("@")){
            return  1;
        }else{
            return  o1.Initial.compareTo(o2.Initial);
        }
    }
    

}
