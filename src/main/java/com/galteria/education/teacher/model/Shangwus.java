/*
 * Serializable wrapper around a list of Shangwu. The list is created only on the first add, so
 * getShangwus returns null until add or setShangwus is called.
 */
package com.galteria.education.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shangwus  implements Serializable{

    private List<Shangwu> shangwus;

    public List<Shangwu> getShangwus() {
        return shangwus;
    }

    public void setShangwus(List<Shangwu> shangwus) {
        this.shangwus = shangwus;
    }
    
    public void add(Shangwu shangwu){
	// The null check lets add work on a fresh object; after setShangwus, items go into the
	// caller's list.
	if(shangwus==null) shangwus = new ArrayList<Shangwu>();
	shangwus.add(shangwu);
    }
}
