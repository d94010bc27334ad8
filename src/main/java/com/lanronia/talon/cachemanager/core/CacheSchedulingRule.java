/*
 * Eclipse job scheduling rule that serializes jobs whose rules carry the same data source ID,
 * while jobs for different IDs may run together.
 */
package com.lanronia.talon.cachemanager.core;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

final class CacheSchedulingRule implements ISchedulingRule {
	private String datasourceID;
	
	public CacheSchedulingRule(String datasourceID){
		this.datasourceID = datasourceID;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.ISchedulingRule#contains(org.eclipse.core.runtime.jobs.ISchedulingRule)
	 */
	public boolean contains(ISchedulingRule rule) {
		// Containment is by identity only, so an equal-ID instance is not contained.
		if (this == rule)
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.ISchedulingRule#isConflicting(org.eclipse.core.runtime.jobs.ISchedulingRule)
	 */
	public boolean isConflicting(ISchedulingRule rule) {
		if (!(rule instanceof CacheSchedulingRule))
			return false;
		
		CacheSchedulingRule cacheRule = (CacheSchedulingRule)rule;
		// A null ID here throws NullPointerException; a null ID on the other rule yields false.
		return datasourceID.equals(cacheRule.getDatasourceID());
	}

	public String getDatasourceID(){
		return this.datasourceID;
	}

}
