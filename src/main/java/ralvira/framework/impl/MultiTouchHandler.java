/*
 * Tracks up to 20 touch pointers in parallel slot arrays. onTouch records each pointer's id, raw
 * position and a pending event, and touchLoop, called once per frame, turns pending events into
 * frame flags. A press reads as flag 0 for one frame, then 2 while held, and 1 for the frame after
 * release; the slot is freed and compacted on the next call. Getters address active pointers by
 * order, from 0 to count-1, and scale positions, all under this object's monitor.
 */
package ralvira.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import ralvira.framework.Input.GTouchEvent;
import ralvira.framework.Pool;
import ralvira.framework.Pool.PoolObjectFactory;

import java.util.ArrayList;
import java.util.List;

import lib.eltemex.CPoint;

public class MultiTouchHandler implements View.OnTouchListener {

	
	private final int TOUCH_MULTI_MAX = 20;
	
	CPoint[] touchpos = new CPoint[TOUCH_MULTI_MAX];
	/**
	 * touchevent is the pending state set by onTouch (0 down, 1 up, 2 held, -1 none), touchflg is
	 * the value reported for the current frame, and touchid is the Android pointer id, -1 for a
	 * free slot.
	 */
	int[] touchevent = new int[TOUCH_MULTI_MAX];
	int[] touchflg = new int[TOUCH_MULTI_MAX];
    int[] touchid = new int[TOUCH_MULTI_MAX];
    
	List<GTouchEvent> touchEvents = new ArrayList<GTouchEvent>();
    List<GTouchEvent> touchEventsBuffer = new ArrayList<GTouchEvent>();

    Pool<GTouchEvent> touchEventPool;

    float scaleX;
    float scaleY;

	/**
	 * Returns the slot holding tid, else the first free slot, else the last slot; e.g. ids {5, -1,
	 * 7, ...}: tid 7 gives 2, tid 9 gives 1. The scan goes on past a free slot so a later match
	 * still wins.
	 */
	private int SysTouchIdGet(int tid){
		int ret = -1;
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			if(touchid[i] == tid){
				ret = i;
				break;
			}
			if(touchid[i] == -1){
				if(ret == -1){
					ret = i;
				}
			}
		}
		if(ret==-1)ret = TOUCH_MULTI_MAX-1;
		return ret;
	}
	public int SysTouchIdMax(){
		int ret = 0;
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			if(touchid[i] != -1){
				ret++;
			}
		}
		return ret;
	}
	/**
	 * Maps an ordinal to a slot, the index of the ctt-th occupied slot from 0; e.g. ids {3, -1, 8,
	 * -1, ...}: ctt 1 gives 2. With fewer occupied it returns the last occupied slot, and with
	 * none the last slot.
	 */
	public int SysTouchIdCtt(int ctt){
		int ret = TOUCH_MULTI_MAX-1;
		int ctr = ctt;
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			if(touchid[i] != -1){
				ctr--;
				if(ctr<0){
					ret = i;
					break;
				}
				ret = i;
			}
		}
		return ret;
	}
	private void SysTouchSet(int tid,int flg,CPoint pos){
		int i;
		i=SysTouchIdGet(tid);
		touchid[i] = tid;
		touchevent[i] = flg;
		touchpos[i] = pos;
	}
	private void SysTouchSetP(int tid,CPoint pos){
		int i;
		i=SysTouchIdGet(tid);
		touchpos[i] = pos;
	}
	private void SysTouchSet(int tid,int flg){
		int i;
		i=SysTouchIdGet(tid);
		touchevent[i] = flg;
	}
	
	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		PoolObjectFactory<GTouchEvent> factory = new PoolObjectFactory<GTouchEvent>() {
			@Override
			public GTouchEvent createObject() {
				return new GTouchEvent();
			}
		};
		touchEventPool = new Pool<GTouchEvent>(factory, 100);
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		// Every slot starts free with a non-null position.
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			touchpos[i] = new CPoint();
			touchevent[i] = -1;
			touchflg[i] = -1;
			touchid[i] = -1;
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
        synchronized(this) {
        	int actidx = event.getActionIndex();
        	int actmsk = event.getActionMasked();
        	int actmax = event.getPointerCount();
        	// Only the pointer at the action index gets a down or up event; the other pointers
        	// just update their position. An up keeps the last moved position; a cancel releases
        	// every pointer.
        	for(int i=0; i<actmax;i++){
                int pid = event.getPointerId(i);
        		// Positions are stored unscaled; scaleX and scaleY apply only when read.
        		CPoint pos = new CPoint(event.getX(i),event.getY(i));
        		switch (actmsk){
        		  case MotionEvent.ACTION_DOWN:{
        			  SysTouchSet(pid,0,pos);
        			  break;
        		  }
        		  case MotionEvent.ACTION_POINTER_DOWN:{
          			if(i==actidx){
          				SysTouchSet(pid,0,pos);
          			}else{
          				SysTouchSetP(pid,pos);
          			}
        			  break;
        		  }
        		  case MotionEvent.ACTION_CANCEL:
        		  case MotionEvent.ACTION_UP:{
        			  SysTouchSet(pid,1);
        			  break;
        		  }
        		  case MotionEvent.ACTION_POINTER_UP:{
        			  if(i==actidx){
        				  SysTouchSet(pid,1);
        			  }else{
        				  SysTouchSetP(pid,pos);
        			  }
        			  break;
        		  }
        		  case MotionEvent.ACTION_MOVE: {
        			  SysTouchSetP(pid,pos);
        			 break;
        		  }
        		}
        		
        	}
            // Returning true consumes the gesture so the view keeps sending its later move and up
            // events.
            return true;
        }
	}


    public int getTouchFlg(int pointer) {
        synchronized(this) {
        	if(pointer<0 || pointer>=TOUCH_MULTI_MAX)return -1;
        	return touchflg[SysTouchIdCtt(pointer)];
        }
    }
    public CPoint getTouchPos(int pointer) {
        synchronized(this) {
			if(pointer<0 || pointer>=TOUCH_MULTI_MAX)return new CPoint();
			return new CPoint(touchpos[SysTouchIdCtt(pointer)].x * scaleX,touchpos[SysTouchIdCtt(pointer)].y * scaleY);
        }
    }
    public int getTouchCount(){
        synchronized(this) {
        	return SysTouchIdMax();
        }
    }
	public synchronized void touchLoop(){
		int delmax = 0;
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			if(touchevent[i]==0){
				touchflg[i] = 0;
				touchevent[i]=2;
			}else if(touchevent[i] == 2){
				touchflg[i] = 2;
			}else if(touchevent[i]==1){
				touchflg[i] = 1;
				touchevent[i]=-1;
			}else{
				delmax++;
				touchflg[i] = -1;
				touchid[i] = -1;
			}
		}
		// compact freed slots toward the end of the arrays
		if(delmax>0){
			// Each free slot found is closed by shifting every later slot down one, and i--
			// rechecks the index that just received the next slot, leaving active slots at the
			// front.
			for(int i=0;i<TOUCH_MULTI_MAX;i++){
				if(touchid[i]==-1){
					for(int j=i+1;j<TOUCH_MULTI_MAX;j++){
						touchpos[j-1] = new CPoint(touchpos[j]);
						touchevent[j-1] = touchevent[j];
						touchflg[j-1] = touchflg[j];
						touchid[j-1] = touchid[j];
					}
					i--;
					delmax--;
					if(delmax<=0)break;
				}
			}
		}
	}

    public List<GTouchEvent> getTouchEvents() {
        synchronized(this) {

            // Reads slots 0 to count-1, relying on touchLoop having packed active slots at the
            // front.
            for(int i=0;i<this.SysTouchIdMax();i++){
            	GTouchEvent touchEvent = touchEventPool.newObject();
                touchEvent.type = touchflg[i];
                touchEvent.pointer = touchid[i];
                touchEvent.x = (int)(touchpos[i].x * scaleX);
                touchEvent.y = (int)(touchpos[i].y * scaleY);
                touchEventsBuffer.add(touchEvent);
            }

            // Events from the previous call go back to the pool before the same list is refilled,
            // so callers must not keep them past the next call.
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                touchEventPool.free(touchEvents.get(i));
            }
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }

	
}
