/*
 * A generic event holding an int code and a payload; setContent fills only the payload and leaves
 * code at 0, which equals EVENTS_FIRST.
 */
package midelix.android.com.midelix.control;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("all")
public class Events<T> {
	public static final int EVENTS_FIRST= 0X0000;
	public int code;
	public T content;
	
	public static <O> Events<O> setContent(O O){
		Events<O> events= new Events<>();
		events.content=O;
		return events;
	}
	
	/**
	 * An unchecked cast: asking for the wrong type fails with ClassCastException where the caller
	 * assigns the result.
	 */
	public <T> T getContent(){
		return (T) content;
	}
	@IntDef({EVENTS_FIRST})
	@Retention(RetentionPolicy.SOURCE)
	public @interface EventCode{}
}
