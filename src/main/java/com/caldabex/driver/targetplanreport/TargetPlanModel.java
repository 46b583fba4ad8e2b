/*
 * Holds one target-plan report row, keeping every value as a string. The constructor sets only the
 * vehicle id, branch code and login time; all other fields stay null. The fields are
 * package-private, so code in the same package reads and writes them directly.
 */
package com.caldabex.driver.targetplanreport;

public class TargetPlanModel {
	
	String vehicle_id ;

	String vehicle_branch_code ;
	 String login_time ;
	 String logout_time ;
	 String working_hrs ;
	 String plan_value ;
	 String one_day_hr ;
	 String break_hrs ;
	 String login_late ;
	 String login_late_yesterday ;
	 String one_month_free_hr ;
	 String break_hrs_amount ;
	 String peak_day_deduction ;
	 String call_not_take_deduction ;
	 String trip_not_take_deduction ;
	 String busy_other_call_deduction ;
	 String switched_off_deduction ;
	 String month_collection ;
	 String day_collection ;
	 String freehr_amount ;
	 String fine_amount ;
	 String balence_amount ;
	 String one_hr_target_amount ;
	 
	 
	 
	 public TargetPlanModel(String vehicle_id, String vehicle_branch_code,
			String login_time) {
		super();
		this.vehicle_id = vehicle_id;
		this.vehicle_branch_code = vehicle_branch_code;
		this.login_time = login_time;
	}
	 
	
	 
}
