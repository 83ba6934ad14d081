/*
 * Process-wide registry of download tasks keyed by caller-chosen strings. Tasks run on a pool of
 * two threads, so at most two download at once and the rest queue. Adding or starting a task
 * executes it only while its state is 1. The manager makes itself each added task's listener and
 * drops finished or failed tasks from the map.
 */
package com.norrobex.download;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements TaskListener{

	private static DownloadManager instance = null;
	/**
	 * Empty array used only as a monitor while creating the singleton.
	 */
	private static byte[] lock = new byte[0];
	
	public static DownloadManager getInstance(){
		if(instance == null){
			synchronized(lock){
				if(instance == null){
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}
	
    private ExecutorService executor;
    private HashMap tasks;
    
    private DownloadManager(){
    	executor = Executors.newFixedThreadPool(2);
    	tasks = new HashMap();
    }
    
    @Override
    public void onStart(DownloadTask task){
    }
	
	@Override
	public void onProgress(final DownloadTask task, int percent){
		
	}
	
	@Override
	public void onComplete(final DownloadTask task){
		// state 3: download finished
		if (task.getState() == 3){
			// Removal goes by task.getId(), so an entry leaves the map only if it was added under
			// a key equal to the task's id.
			removeTask(task.getId());
		}
	}
	
	@Override
	public void onError(final DownloadTask task, int errorCode, Exception e){
		removeTask(task.getId());
	}
	
	public synchronized void start(String key){
		boolean contains = tasks.containsKey(key);
		if (contains){
			DownloadTask task = (DownloadTask)tasks.get(key);
			// state 1: waiting to run
			if(task.getState() == 1){
				executor.execute(task);
			}
		}
	}
	
	public synchronized void addTask(String key, DownloadTask task){
		boolean contains = tasks.containsKey(key);
		// A duplicate key is ignored entirely: the new task gets no listener and is not executed.
		if (!contains){
			task.setTaskListener(this);
			tasks.put(key, task);
			if(task.getState() == 1){
			    executor.execute(task);
			}
		}
	}
	
	public synchronized boolean hasTask(String key){
		return tasks.containsKey(key);
	}
	
	public synchronized void removeTask(String key){
		boolean contains = tasks.containsKey(key);
		if (contains){
			tasks.remove(key);
		}
	}
	
	public synchronized DownloadTask getTask (String key) {
		boolean contains = tasks.containsKey(key);
		return contains? (DownloadTask) tasks.get(key) : null;
	}
}
