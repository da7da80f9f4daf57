/*
 * Serializable wrapper around a list of Xiawu. The list starts as null and is created on the first
 * add, so a new object's getXiawus returns null.
 */
package com.galteria.education.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Xiawus  implements Serializable{
    private List<Xiawu> xiawus;

    public List<Xiawu> getXiawus() {
        return xiawus;
    }

    public void setXiawus(List<Xiawu> xiawus) {
        this.xiawus = xiawus;
    }

    public void add(Xiawu xiawu){
	// After setXiawus, later adds append to the list that was passed in.
	if(xiawus==null) xiawus = new ArrayList<Xiawu>();
	xiawus.add(xiawu);
    }

}
