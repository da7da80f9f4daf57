/*
 * Uses reflection to let a subclass copy its own instance fields to and from SharedPreferences.
 * Each of the three methods walks the runtime class's declared fields, skips static and final
 * ones, and builds each key from a class-specific prefix plus the field name, so save, load and
 * remove all address the same keys. Save and load handle only the boxed Boolean, Character, Short,
 * Integer, Float, Double and Long types and String; they skip fields of any other type, including
 * primitives.
 */
package com.galteria.education.teacher.model;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseModel {
	/**
	 * Returns false only when sp is null, and true otherwise. A missing String key yields null and
	 * leaves that field unchanged, while a missing key of any other handled type writes its zero
	 * or false default into the field.
	 */
	public boolean getFromSharedPreferences(SharedPreferences sp) throws Exception {
		boolean result = false;
        if(sp != null){
        	// getDeclaredFields covers only the runtime class itself, not fields inherited from
        	// superclasses.
        	Field[] fields = this.getClass().getDeclaredFields();
        	if(fields.length == 0){
        		result = true;
        	} else {
        		String preffix = getSharedPreferencesPreffix();
        		Object value = null;
        		for(Field field : fields){
        			int modifiers = field.getModifiers();
        			if(Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)){
        				continue;
        			}
        			String key = preffix + field.getName();
        			value = null;
	        		if(field.getType() == Boolean.class){
	        			value = sp.getBoolean(key, false);
	        		} else if(field.getType() == Character.class 
	        				|| field.getType() == Short.class 
	        				|| field.getType() == Integer.class){
	        			int intValue = sp.getInt(key, 0);
	        			if(field.getType() == Character.class){
	        				// Character and Short are stored as ints, so a stored 65 reads back as
	        				// 'A' in a Character field.
	        				value = (char) intValue;
	        			} else if(field.getType() == Short.class){
	        				value = (short) intValue;
	        			} else {
	        				value = intValue;
	        			}
	        		} else if(field.getType() == Float.class 
	        				|| field.getType() == Double.class){
	        			// Double is stored as a float, so a saved 0.1 comes back as the float
	        			// value widened to double, not exactly 0.1.
	        			float floatValue = sp.getFloat(key, 0);
	        			if(field.getType() == Double.class){
	        				value = (double) floatValue;
	        			} else {
	        				value = floatValue;
	        			}
	        		} else if(field.getType() == Long.class){
	        			value = sp.getLong(key, 0);
	        		} else if(field.getType() == String.class){
	        			value = sp.getString(key, null);
	        		} 
	        		if(value != null){
	        			field.setAccessible(true);
	        			field.set(this, value);
	        		}
        		}
        		result = true;
        	}
        }
        return result;
	}
	
	/**
	 * Each handled field is committed in its own edit. Boxed Boolean, Character and number fields
	 * are unboxed here, so they must be non-null.
	 */
	public void saveToSharedPreferences(SharedPreferences sp) throws Exception {
        if(sp != null){
        	Field[] fields = this.getClass().getDeclaredFields();
        	if(fields.length != 0){
        		String preffix = getSharedPreferencesPreffix();
        		for(Field field : fields){
        			int modifiers = field.getModifiers();
        			if(Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)){
        				continue;
        			}
        			String key = preffix + field.getName();
	        		field.setAccessible(true);
	        		Object fieldValue = field.get(this);
	        		if(field.getType() == Boolean.class){
	        			sp.edit().putBoolean(key, (Boolean)fieldValue).commit();
	        		} else if(field.getType() == Character.class 
	        				|| field.getType() == Short.class 
	        				|| field.getType() == Integer.class){
	        			// A Character is saved as its char code, for example 'A' as 65, which the
	        			// loader turns back into a char.
	        			sp.edit().putInt(key, field.getType() == Character.class
	        					? ((Character)fieldValue).charValue()
	        					: ((Number)fieldValue).intValue()).commit();
	        		} else if(field.getType() == Float.class 
	        				|| field.getType() == Double.class){
	        			sp.edit().putFloat(key, ((Number)fieldValue).floatValue()).commit();
	        		} else if(field.getType() == Long.class){
	        			sp.edit().putLong(key, (Long)fieldValue).commit();
	        		} else if(field.getType() == String.class){
	        			sp.edit().putString(key, (String)field.get(this)).commit();
	        		} 
        		}
        	}
        }
	}
	
	/**
	 * Removes the key of each non-static, non-final field, whatever the field's type.
	 */
	public void removeFromSharedPreferences(SharedPreferences sp){
		if(sp != null){
        	Field[] fields = this.getClass().getDeclaredFields();
        	if(fields.length != 0){
        		String preffix = getSharedPreferencesPreffix();
        		for(Field field : fields){
        			int modifiers = field.getModifiers();
        			if(Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)){
        				continue;
        			}
        			String key = preffix + field.getName();
        			sp.edit().remove(key).commit();
        		}
        	}
        }
	}
	
	/**
	 * For example, field foodDate of DailyFood maps to the key _model_DailyFood_foodDate.
	 */
	private String getSharedPreferencesPreffix(){
		return "_model_" + this.getClass().getSimpleName() + "_";
	}
}
