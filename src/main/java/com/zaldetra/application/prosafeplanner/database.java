/*
 * Wraps a local SQLite database for a call-planning app: a monthly plan table, a per-visit plan
 * table, and reference tables for doctor classes, bricks, doctors, customer types and cities. A
 * caller builds the object with a Context, calls open() to get the writable handle through the
 * nested Helper, then uses the insert, update, delete and query methods, and finally calls
 * close(). Most reads and writes are scoped by an employee id column, so one device can hold
 * several employees' data side by side. Queries return rows as lists of strings in a fixed
 * positional order. The Helper creates all seven tables, and drops and rebuilds them whenever the
 * schema version is raised.
 */
package com.zaldetra.application.prosafeplanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class database
{
	/**
	 * File name handed to SQLiteOpenHelper; the same name always reopens the same on-device
	 * database.
	 */
	public static final String db_name = "ICIAhPlanner";
	/**
	 * Schema version given to the Helper; raising it makes the next open() run onUpgrade, which
	 * drops every table and its data before recreating them.
	 */
	public static final int db_version = 7;
	/**
	 * Table names shared by the query methods and by Helper.onCreate and onUpgrade, so a name
	 * changed here follows everywhere the constant is used; the raw SQL in
	 * getDocPlanPerMonthAndFreq spells the names out literally and would not follow.
	 */
	public static final String db_table1 = "CallPlannerMonthLevel";
	public static final String db_table2 = "CallPlannerMioLevel";
	public static final String db_table3 = "DoctorClasses";
	public static final String db_table4 = "DoctorBricks";
	public static final String db_table5 = "Doctors";
	public static final String db_table6 = "CustomerTypes";
	public static final String db_table7 = "Cities";
	/**
	 * Context kept only to build the Helper in open().
	 */
	private final  Context con;
	/**
	 * Writable handle that stays null until open() runs, so every data method requires a prior
	 * open().
	 */
	private SQLiteDatabase db;
	private Helper helper;

	/**
	 * Only stores the context; no database work happens until open().
	 */
	public database(Context con)
	{
		this.con = con;
	}
	/**
	 * Creates a fresh Helper and fetches the writable database, which creates or upgrades the
	 * schema on first use; returns this so construction and opening can be chained.
	 */
	public database open() throws SQLException
	{
		helper = new Helper(con);
		db = helper.getWritableDatabase();
		return this;
	}
	/**
	 * Closes through the Helper, which also closes the handle obtained in open(); it relies on
	 * open() having set helper first.
	 */
	public void close()
	{
		helper.close();
	}
		
	/**
	 * Adds one month-level plan row with every column supplied by the caller, timestamps included
	 * as text, while the local id autoincrements. Returns the new row id, or -1 if the insert
	 * fails, as SQLiteDatabase.insert does.
	 */
	public long insertCallPlannerMonthLevel(String pk_CPM_CallPlannerMonthLevelID, String CPM_PlanMonth, String CPM_Description, String CPM_IsEditable,String fk_CPM_EMP_EmployeeID, String CPM_PlanStatus, String CPM_PlanStatusReason,String fk_CPM_EMP_AuthorityEmployeeID, String CPM_CreateDateTime, String CPM_UpdateDateTime,String EmployeeID)
	{
		ContentValues values=new ContentValues();
		values.put("pk_CPM_CallPlannerMonthLevelID", pk_CPM_CallPlannerMonthLevelID);
		values.put("CPM_PlanMonth", CPM_PlanMonth);
		values.put("CPM_Description", CPM_Description);
		values.put("CPM_IsEditable",CPM_IsEditable);
		values.put("fk_CPM_EMP_EmployeeID", fk_CPM_EMP_EmployeeID);
		values.put("CPM_PlanStatus",CPM_PlanStatus);
		values.put("CPM_PlanStatusReason",CPM_PlanStatusReason);
		values.put("fk_CPM_EMP_AuthorityEmployeeID",fk_CPM_EMP_AuthorityEmployeeID);
		values.put("CPM_CreateDateTime",CPM_CreateDateTime);
		values.put("CPM_UpdateDateTime",CPM_UpdateDateTime);
		values.put("EmployeeID",EmployeeID);
		return db.insert(db_table1, null, values);
	}
	/**
	 * Overwrites the month-level row whose local id is lrowindex and whose EmployeeID matches. The
	 * row index is concatenated into the where clause while EmployeeID is bound as a parameter,
	 * and EmployeeID is not among the written values, so a row's owner never changes here. Returns
	 * the number of rows changed, 0 when no row matches.
	 */
	public  long updateCallPlannerMonthLevel(long lrowindex, String pk_CPM_CallPlannerMonthLevelID, String CPM_PlanMonth, String CPM_Description, String CPM_IsEditable,String fk_CPM_EMP_EmployeeID, String CPM_PlanStatus, String CPM_PlanStatusReason,String fk_CPM_EMP_AuthorityEmployeeID, String CPM_CreateDateTime, String CPM_UpdateDateTime,String EmployeeID)
	{
		ContentValues values=new ContentValues();
		values.put("pk_CPM_CallPlannerMonthLevelID", pk_CPM_CallPlannerMonthLevelID);
		values.put("CPM_PlanMonth", CPM_PlanMonth);
		values.put("CPM_Description", CPM_Description);
		values.put("CPM_IsEditable",CPM_IsEditable);
		values.put("fk_CPM_EMP_EmployeeID", fk_CPM_EMP_EmployeeID);
		values.put("CPM_PlanStatus",CPM_PlanStatus);
		values.put("CPM_PlanStatusReason",CPM_PlanStatusReason);
		values.put("fk_CPM_EMP_AuthorityEmployeeID",fk_CPM_EMP_AuthorityEmployeeID);
		values.put("CPM_CreateDateTime",CPM_CreateDateTime);
		values.put("CPM_UpdateDateTime",CPM_UpdateDateTime);
		return db.update(db_table1, values,
						"id="+lrowindex+" and EmployeeID=?", new String[]{String.valueOf(EmployeeID)});
	}
	/**
	 * Returns every month-level row whose CPM_PlanMonth equals selectedDate as stored text, so the
	 * caller must pass the same format used when inserting; no strftime normalisation is applied
	 * here, unlike deletePlannerMonthLevel. Each inner list holds eleven values, and EmployeeID is
	 * not among them.
	 */
	public ArrayList<ArrayList<String>> getPlanStatusByDate(String selectedDate, String empId)
	{
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		String[] sel = {selectedDate, empId};
		Cursor c = db.query(db_table1, null, "CPM_PlanMonth = ? and EmployeeID = ?", sel,
						null, null, null);
		// Column indexes are looked up once before the loop; the null projection selects every
		// column, so each name here is present in the cursor.
		int idcolno = c.getColumnIndex("id");
		int iPK_CPM_CallPlannerMonthLevelID = c.getColumnIndex("pk_CPM_CallPlannerMonthLevelID");
		int iCPM_PlanMonth = c.getColumnIndex("CPM_PlanMonth");
		int iCPM_Description = c.getColumnIndex("CPM_Description");
		int iCPM_IsEditable = c.getColumnIndex("CPM_IsEditable");
		int fk_CPM_EMP_EmployeeID = c.getColumnIndex("fk_CPM_EMP_EmployeeID");
		int iCPM_PlanStatus = c.getColumnIndex("CPM_PlanStatus");
		int iCPM_PlanStatusReason = c.getColumnIndex("CPM_PlanStatusReason");
		int ifk_CPM_EMP_AuthorityEmployeeID = c.getColumnIndex("fk_CPM_EMP_AuthorityEmployeeID");
		int iCPM_CreateDateTime = c.getColumnIndex("CPM_CreateDateTime");
		int iCPM_UpdateDateTime = c.getColumnIndex("CPM_UpdateDateTime");
		
		// moveToFirst is false on an empty result, so no matching rows yields an empty outer list
		// rather than an error.
		if(c.moveToFirst())
		{
			do
			{
				// Values are read with getString, so integer columns come back as their decimal
				// text and SQL NULL comes back as Java null.
				ArrayList<String> a = new ArrayList<String>();
				a.add(c.getString(idcolno)); // 0
				a.add(c.getString(iPK_CPM_CallPlannerMonthLevelID)); // 1
				a.add(c.getString(iCPM_PlanMonth)); // 2
				a.add(c.getString(iCPM_Description)); // 3
				a.add(c.getString(iCPM_IsEditable)); // 4
				a.add(c.getString(fk_CPM_EMP_EmployeeID)); // 5
				a.add(c.getString(iCPM_PlanStatus)); // 6
				a.add(c.getString(iCPM_PlanStatusReason)); // 7
				a.add(c.getString(ifk_CPM_EMP_AuthorityEmployeeID)); // 8
				a.add(c.getString(iCPM_CreateDateTime)); // 9
				a.add(c.getString(iCPM_UpdateDateTime)); // 10
				as.add(a);
			} while (c.moveToNext());

		}
		c.close();
		return as;
	}
	/**
	 * Finds month-level rows whose CPM_PlanMonth, reformatted by strftime as month-day-year,
	 * equals selectedDate, and returns the local id of the last one visited, or 0 if none match.
	 * The lookup runs before the optional delete so the id can still be read; when ifDelete is
	 * true every matching row is removed, not only the one whose id is returned. strftime yields
	 * NULL for text it cannot read as a date, so such rows never match.
	 */
	public long deletePlannerMonthLevel(String selectedDate, boolean ifDelete, String EmployeeID) throws SQLException
	{
		String selection = "strftime('%m-%d-%Y', CPM_PlanMonth)=? and EmployeeID=?";
		// String.valueOf turns a null argument into the text "null", so a null id filters on that
		// literal text instead of failing.
		String[] sel = {String.valueOf(selectedDate), String.valueOf(EmployeeID)};
		Cursor c = db.query(db_table1, null, selection, sel,
						null, null, null);
		int idcolno = c.getColumnIndex("id");
		int iTmpId = 0;
		if(c.moveToFirst())
		{
			do
			{
				// Each pass overwrites iTmpId, so with several matches only the final row's id
				// survives.
				iTmpId = Integer.valueOf(c.getString(idcolno));
			} while (c.moveToNext());

		}
		c.close();
		if (ifDelete)
			db.delete(db_table1, selection, sel);
		return iTmpId;
	}
	/**
	 * Fetches the visit-level row whose local id is cpiid for the given employee. The list starts
	 * empty and is replaced on each cursor row, so the result is an empty list when nothing
	 * matches and otherwise the fourteen values of the row found; since id is the primary key, at
	 * most one row can match.
	 */
	public ArrayList<String> getPlanByID(long cpiid, String EmployeeID)
	{
		ArrayList<String> a = new ArrayList<String>();
		String selection = "id = " + cpiid + " and EmployeeID = ?";
		Cursor c = db.query(db_table2, null, selection, new String[]{String.valueOf(EmployeeID)},
						null, null, null);
		
		int idcolno = c.getColumnIndex("id");
		int iPK_CPI_CallPlannerMIOLevelID = c.getColumnIndex("pk_CPI_CallPlannerMIOLevelID");
		int iFK_CPI_CPM_CallPlannerMonthLevelID = c.getColumnIndex("fk_CPI_CPM_CallPlannerMonthLevelID");
		int iCPI_PlanDateTimeFrom = c.getColumnIndex("CPI_PlanDateTimeFrom");
		int iCPI_PlanDateTimeTo = c.getColumnIndex("CPI_PlanDateTimeTo");
		int iCPI_IsEditable = c.getColumnIndex("CPI_IsEditable");
		int iFK_CPI_CPA_CallPlannerActivityID = c.getColumnIndex("fk_CPI_CPA_CallPlannerActivityID");
		int iFK_CPI_DOC_DoctorID = c.getColumnIndex("fk_CPI_DOC_DoctorID");
		int iCPI_Description = c.getColumnIndex("CPI_Description");
		int iCPI_PlanStatus = c.getColumnIndex("CPI_PlanStatus");
		int iCPI_PlanStatusReason = c.getColumnIndex("CPI_PlanStatusReason");
		int fk_CPI_EMP_AuthorityEmployeeID = c.getColumnIndex("fk_CPI_EMP_AuthorityEmployeeID");
		int iCPI_CreateDateTime = c.getColumnIndex("CPI_CreateDateTime");
		int iCPI_UpdateDateTime = c.getColumnIndex("CPI_UpdateDateTime");
		
		if(c.moveToFirst())
		{
			do
			{
				// Replacing a instead of appending to an outer list is what makes this method
				// return a single flat row.
				a = new ArrayList<String>();
				a.add(c.getString(idcolno)); // 0
				a.add(c.getString(iPK_CPI_CallPlannerMIOLevelID)); // 1
				a.add(c.getString(iFK_CPI_CPM_CallPlannerMonthLevelID)); // 2
				a.add(c.getString(iCPI_PlanDateTimeFrom)); // 3
				a.add(c.getString(iCPI_PlanDateTimeTo)); // 4
				a.add(c.getString(iCPI_IsEditable)); // 5
				a.add(c.getString(iFK_CPI_CPA_CallPlannerActivityID)); // 6
				a.add(c.getString(iFK_CPI_DOC_DoctorID)); // 7
				a.add(c.getString(iCPI_Description)); // 8
				a.add(c.getString(iCPI_PlanStatus)); // 9
				a.add(c.getString(iCPI_PlanStatusReason)); // 10
				a.add(c.getString(fk_CPI_EMP_AuthorityEmployeeID)); // 11
				a.add(c.getString(iCPI_CreateDateTime)); // 12
				a.add(c.getString(iCPI_UpdateDateTime)); // 13
			} while (c.moveToNext());

		}
		c.close();
		return a;
	}
	/**
	 * Returns visit-level rows that overlap the window from sStartDate to sEndDate. The first
	 * branch catches plans lying strictly inside the window and the second catches any plan that
	 * ends after the start and begins before the end. Both use strict comparisons on TEXT, so
	 * stored and passed values must share a format that sorts chronologically. Example with a
	 * 10:00 to 11:00 window: a 10:30 to 11:30 plan matches through the second branch, while an
	 * 11:00 to 12:00 plan does not, because 11:00 < 11:00 is false, so back-to-back plans do not
	 * count as overlapping.
	 */
	public ArrayList<ArrayList<String>> getPlanByStartandEndTime(String sStartDate, String sEndDate, String EmployeeID)
	{
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		String selection = "((CPI_PlanDateTimeFrom > ? and CPI_PlanDateTimeTo < ?) or (CPI_PlanDateTimeTo > ? and CPI_PlanDateTimeFrom < ?)) and EmployeeID=?";
		// Start and end are each bound twice because the selection has two placeholders for each,
		// in the order start, end, start, end, then employee.
		String[] sel = {String.valueOf(sStartDate), String.valueOf(sEndDate), String.valueOf(sStartDate), String.valueOf(sEndDate), String.valueOf(EmployeeID)};
		Cursor c = db.query(db_table2, null, selection, sel,
						null, null, null);
		int idcolno = c.getColumnIndex("id");
		int iPK_CPI_CallPlannerMIOLevelID = c.getColumnIndex("pk_CPI_CallPlannerMIOLevelID");
		int iFK_CPI_CPM_CallPlannerMonthLevelID = c.getColumnIndex("fk_CPI_CPM_CallPlannerMonthLevelID");
		int iCPI_PlanDateTimeFrom = c.getColumnIndex("CPI_PlanDateTimeFrom");
		int iCPI_PlanDateTimeTo = c.getColumnIndex("CPI_PlanDateTimeTo");
		int iCPI_IsEditable = c.getColumnIndex("CPI_IsEditable");
		int iFK_CPI_CPA_CallPlannerActivityID = c.getColumnIndex("fk_CPI_CPA_CallPlannerActivityID");
		int iFK_CPI_DOC_DoctorID = c.getColumnIndex("fk_CPI_DOC_DoctorID");
		int iCPI_Description = c.getColumnIndex("CPI_Description");
		int iCPI_PlanStatus = c.getColumnIndex("CPI_PlanStatus");
		int iCPI_PlanStatusReason = c.getColumnIndex("CPI_PlanStatusReason");
		int fk_CPI_EMP_AuthorityEmployeeID = c.getColumnIndex("fk_CPI_EMP_AuthorityEmployeeID");
		int iCPI_CreateDateTime = c.getColumnIndex("CPI_CreateDateTime");
		int iCPI_UpdateDateTime = c.getColumnIndex("CPI_UpdateDateTime");
		
		if(c.moveToFirst())
		{
			do
			{
				ArrayList<String> a = new ArrayList<String>();
				a.add(c.getString(idcolno)); // 0
				a.add(c.getString(iPK_CPI_CallPlannerMIOLevelID)); // 1
				a.add(c.getString(iFK_CPI_CPM_CallPlannerMonthLevelID)); // 2
				a.add(c.getString(iCPI_PlanDateTimeFrom)); // 3
				a.add(c.getString(iCPI_PlanDateTimeTo)); // 4
				a.add(c.getString(iCPI_IsEditable)); // 5
				a.add(c.getString(iFK_CPI_CPA_CallPlannerActivityID)); // 6
				a.add(c.getString(iFK_CPI_DOC_DoctorID)); // 7
				a.add(c.getString(iCPI_Description)); // 8
				a.add(c.getString(iCPI_PlanStatus)); // 9
				a.add(c.getString(iCPI_PlanStatusReason)); // 10
				a.add(c.getString(fk_CPI_EMP_AuthorityEmployeeID)); // 11
				a.add(c.getString(iCPI_CreateDateTime)); // 12
				a.add(c.getString(iCPI_UpdateDateTime)); // 13
				as.add(a);
			} while (c.moveToNext());

		}
		c.close();
		return as;
	}
	/**
	 * Returns the employee's visit-level rows for one doctor on one day. strftime('%Y-%m-%d')
	 * reduces CPI_PlanDateTimeFrom to its date part, so sStartDate must be in year-month-day form,
	 * and a plan at any time of day on that date matches.
	 */
	public ArrayList<ArrayList<String>> getPlanByStartandDoctorId(String sStartDate, String sDoctorId, String EmployeeID)
	{
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		String selection = "strftime('%Y-%m-%d', CPI_PlanDateTimeFrom)=? and fk_CPI_DOC_DoctorID=? and EmployeeID=?";
		String[] sel = {String.valueOf(sStartDate), String.valueOf(sDoctorId), String.valueOf(EmployeeID)};
		Cursor c = db.query(db_table2, null, selection, sel,
						null, null, null);
		int idcolno = c.getColumnIndex("id");
		int iPK_CPI_CallPlannerMIOLevelID = c.getColumnIndex("pk_CPI_CallPlannerMIOLevelID");
		int iFK_CPI_CPM_CallPlannerMonthLevelID = c.getColumnIndex("fk_CPI_CPM_CallPlannerMonthLevelID");
		int iCPI_PlanDateTimeFrom = c.getColumnIndex("CPI_PlanDateTimeFrom");
		int iCPI_PlanDateTimeTo = c.getColumnIndex("CPI_PlanDateTimeTo");
		int iCPI_IsEditable = c.getColumnIndex("CPI_IsEditable");
		int iFK_CPI_CPA_CallPlannerActivityID = c.getColumnIndex("fk_CPI_CPA_CallPlannerActivityID");
		int iFK_CPI_DOC_DoctorID = c.getColumnIndex("fk_CPI_DOC_DoctorID");
		int iCPI_Description = c.getColumnIndex("CPI_Description");
		int iCPI_PlanStatus = c.getColumnIndex("CPI_PlanStatus");
		int iCPI_PlanStatusReason = c.getColumnIndex("CPI_PlanStatusReason");
		int fk_CPI_EMP_AuthorityEmployeeID = c.getColumnIndex("fk_CPI_EMP_AuthorityEmployeeID");
		int iCPI_CreateDateTime = c.getColumnIndex("CPI_CreateDateTime");
		int iCPI_UpdateDateTime = c.getColumnIndex("CPI_UpdateDateTime");
		
		if(c.moveToFirst())
		{
			do
			{
				ArrayList<String> a = new ArrayList<String>();
				a.add(c.getString(idcolno)); // 0
				a.add(c.getString(iPK_CPI_CallPlannerMIOLevelID)); // 1
				a.add(c.getString(iFK_CPI_CPM_CallPlannerMonthLevelID)); // 2
				a.add(c.getString(iCPI_PlanDateTimeFrom)); // 3
				a.add(c.getString(iCPI_PlanDateTimeTo)); // 4
				a.add(c.getString(iCPI_IsEditable)); // 5
				a.add(c.getString(iFK_CPI_CPA_CallPlannerActivityID)); // 6
				a.add(c.getString(iFK_CPI_DOC_DoctorID)); // 7
				a.add(c.getString(iCPI_Description)); // 8
				a.add(c.getString(iCPI_PlanStatus)); // 9
				a.add(c.getString(iCPI_PlanStatusReason)); // 10
				a.add(c.getString(fk_CPI_EMP_AuthorityEmployeeID)); // 11
				a.add(c.getString(iCPI_CreateDateTime)); // 12
				a.add(c.getString(iCPI_UpdateDateTime)); // 13
				as.add(a);
			} while (c.moveToNext());

		}
		c.close();
		return as;
	}
	/**
	 * MasterId is the key that updatePlanByMasterId and deletePlanByMasterId also select on, so
	 * this reads exactly the set of rows those methods change for the employee.
	 */
	public ArrayList<ArrayList<String>> getPlanByMasterId(String sMasterId, String EmployeeID)
	{
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		String selection = "MasterId=? and EmployeeID=?";
		String[] sel = {String.valueOf(sMasterId), String.valueOf(EmployeeID)};
		Cursor c = db.query(db_table2, null, selection, sel,
						null, null, null);
		int idcolno = c.getColumnIndex("id");
		int iPK_CPI_CallPlannerMIOLevelID = c.getColumnIndex("pk_CPI_CallPlannerMIOLevelID");
		int iFK_CPI_CPM_CallPlannerMonthLevelID = c.getColumnIndex("fk_CPI_CPM_CallPlannerMonthLevelID");
		int iCPI_PlanDateTimeFrom = c.getColumnIndex("CPI_PlanDateTimeFrom");
		int iCPI_PlanDateTimeTo = c.getColumnIndex("CPI_PlanDateTimeTo");
		int iCPI_IsEditable = c.getColumnIndex("CPI_IsEditable");
		int iFK_CPI_CPA_CallPlannerActivityID = c.getColumnIndex("fk_CPI_CPA_CallPlannerActivityID");
		int iFK_CPI_DOC_DoctorID = c.getColumnIndex("fk_CPI_DOC_DoctorID");
		int iCPI_Description = c.getColumnIndex("CPI_Description");
		int iCPI_PlanStatus = c.getColumnIndex("CPI_PlanStatus");
		int iCPI_PlanStatusReason = c.getColumnIndex("CPI_PlanStatusReason");
		int fk_CPI_EMP_AuthorityEmployeeID = c.getColumnIndex("fk_CPI_EMP_AuthorityEmployeeID");
		int iCPI_CreateDateTime = c.getColumnIndex("CPI_CreateDateTime");
		int iCPI_UpdateDateTime = c.getColumnIndex("CPI_UpdateDateTime");
		
		if(c.moveToFirst())
		{
			do
			{
				ArrayList<String> a = new ArrayList<String>();
				a.add(c.getString(idcolno)); // 0
				a.add(c.getString(iPK_CPI_CallPlannerMIOLevelID)); // 1
				a.add(c.getString(iFK_CPI_CPM_CallPlannerMonthLevelID)); // 2
				a.add(c.getString(iCPI_PlanDateTimeFrom)); // 3
				a.add(c.getString(iCPI_PlanDateTimeTo)); // 4
				a.add(c.getString(iCPI_IsEditable)); // 5
				a.add(c.getString(iFK_CPI_CPA_CallPlannerActivityID)); // 6
				a.add(c.getString(iFK_CPI_DOC_DoctorID)); // 7
				a.add(c.getString(iCPI_Description)); // 8
				a.add(c.getString(iCPI_PlanStatus)); // 9
				a.add(c.getString(iCPI_PlanStatusReason)); // 10
				a.add(c.getString(fk_CPI_EMP_AuthorityEmployeeID)); // 11
				a.add(c.getString(iCPI_CreateDateTime)); // 12
				a.add(c.getString(iCPI_UpdateDateTime)); // 13
				as.add(a);
			} while (c.moveToNext());

		}
		c.close();
		return as;
	}
	/**
	 * Builds, for one month, a per-doctor count of planned visits next to each doctor's frequency.
	 * The input is split on '-' and its first two parts are taken as year and month, so an input
	 * shaped YYYY-MM-DD makes the doctors filter compare doc.Date with the string MM-01-YYYY; an
	 * input with fewer than two parts throws ArrayIndexOutOfBoundsException. Doctors come from the
	 * list stored for the first of that month, and plans are visit rows joined to month rows whose
	 * CPM_PlanMonth falls in that year and month.
	 */
	public ArrayList<ArrayList<String>> getDocPlanPerMonthAndFreq(String sStartDate, String EmployeeID)
	{
		String[] sDate = sStartDate.split("-");
		String strYear = sDate[0];
		String strMonth = sDate[1];
		// The CASE inside SUM counts only joined rows that carry a doctor id. The left outer join
		// gives a doctor with no plans one row of NULLs, so that doctor still appears with
		// visitCount 0 instead of being dropped. Example: a doctor with three matching visit rows
		// gets 3, an unplanned one gets 0.
		String sSelectStmt = "SELECT Sum(CASE WHEN cpmdetails.fk_CPI_DOC_DoctorID IS NULL THEN 0 ELSE 1 END) as visitCount,doc.DoctorId as DoctorId, doc.DoctorName as DoctorName, doc.DoctorFrequency as DoctorFrequency"; 
		// Rows are grouped per DoctorId and sorted by lowercased name, so the listing is
		// alphabetical without regard to case. Both EmployeeID conditions inside the subquery keep
		// another employee's month or visit rows out of the join, and strftime on a CPM_PlanMonth
		// it cannot parse gives NULL, which excludes that row.
		sSelectStmt += " from ( select * from Doctors doc where doc.Date = ? and doc.EmployeeID=?) doc left outer join (select * from CallPlannerMioLevel cpm inner join CallPlannerMonthLevel cpml on cpm.fk_CPI_CPM_CallPlannerMonthLevelID = cpml.pk_CPM_CallPlannerMonthLevelID where strftime('%Y', CPM_PlanMonth) = ? And strftime('%m',CPM_PlanMonth) = ? And cpm.EmployeeID=? And cpml.EmployeeID=?) cpmdetails on doc.DoctorId=cpmdetails.fk_CPI_DOC_DoctorID Group by doc.DoctorId order by LOWER(doc.DoctorName)";
		// Bind order follows the placeholders: doctors' date, doctors' employee, year, month, then
		// the employee for the visit table and for the month table.
		String[] sel = {strMonth + "-01-" + strYear, String.valueOf(EmployeeID), strYear, strMonth, String.valueOf(EmployeeID), String.valueOf(EmployeeID)};
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		Cursor c = db.rawQuery(sSelectStmt, sel);
		// getCount guards the index lookups; moveToFirst below would already skip an empty cursor.
		if(c.getCount() > 0)
		{	
			int iVisitCount = c.getColumnIndex("visitCount");
			int iDoctorId = c.getColumnIndex("DoctorId");
			int iDoctorName = c.getColumnIndex("DoctorName");
			int iDoctorFrequency = c.getColumnIndex("DoctorFrequency");
			
			
			if(c.moveToFirst())
			{
				do
				{
					// Output order differs from the SELECT: name, frequency, visit count, doctor
					// id, and callers index by these positions.
					ArrayList<String> a = new ArrayList<String>();
					a.add(c.getString(iDoctorName)); 
					a.add(c.getString(iDoctorFrequency));
					a.add(c.getString(iVisitCount));	
					a.add(c.getString(iDoctorId));
					as.add(a);
				} while (c.moveToNext());

			}
		}
		c.close();
		return as;
	}
	/**
	 * Removes one visit-level row by local id for the employee and returns how many rows were
	 * deleted, 0 or 1 since id is the primary key.
	 */
	public long deletePlan(String sRowId, String EmployeeID) throws SQLException
    {
	    return db.delete(db_table2, "id=? and EmployeeID=?", new String[]{String.valueOf(sRowId), String.valueOf(EmployeeID)});
    }

   /**
    * Moves every visit row of the employee from sMasterId to sNewMasterId, leaving other columns
    * untouched, and returns the number of rows changed.
    */
   public long updatePlanByMasterId(String sMasterId, String EmployeeID, String sNewMasterId) throws SQLException 
   {
  	ContentValues args = new ContentValues();
  	args.put("MasterId", sNewMasterId);
      String[] sel = new String[] {String.valueOf(sMasterId), EmployeeID};
      return db.update(db_table2, args, "MasterId = ? and EmployeeID=?", sel);
   }
    /**
     * Removes the whole MasterId group for the employee and returns the count deleted, 0 if the
     * group is empty.
     */
    public long deletePlanByMasterId(String sMasterId, String EmployeeID) throws SQLException
    {
  	  return db.delete(db_table2, "MasterId=? and EmployeeID=?", new String[]{String.valueOf(sMasterId), String.valueOf(EmployeeID)});
    }
	    
	/**
	 * Adds one visit-level row. The parameter CPI_fk_CPI_EMP_AuthorityEmployeeID is stored in
	 * column fk_CPI_EMP_AuthorityEmployeeID, the name the read methods use. Returns the new local
	 * id, or -1 on failure.
	 */
	public long insertCallPlannerMioLevel(String MasterId, String pk_CPI_CallPlannerMIOLevelID, String fk_CPI_CPM_CallPlannerMonthLevelID, String CPI_PlanDateTimeFrom,
					String CPI_PlanDateTimeTo, String CPI_IsEditable,
					String fk_CPI_CPA_CallPlannerActivityID, String fk_CPI_DOC_DoctorID,
					String CPI_Description, String CPI_PlanStatus, String CPI_PlanStatusReason,
					String CPI_fk_CPI_EMP_AuthorityEmployeeID, String CPI_CreateDateTime,
					String CPI_UpdateDateTime, String EmployeeID)
	{
		ContentValues values = new ContentValues();
		values.put("MasterId", MasterId);
		values.put("pk_CPI_CallPlannerMIOLevelID", pk_CPI_CallPlannerMIOLevelID);
		values.put("fk_CPI_CPM_CallPlannerMonthLevelID", fk_CPI_CPM_CallPlannerMonthLevelID);
		values.put("CPI_PlanDateTimeFrom", CPI_PlanDateTimeFrom);
		values.put("CPI_PlanDateTimeTo", CPI_PlanDateTimeTo);
		values.put("CPI_IsEditable", CPI_IsEditable);
		values.put("fk_CPI_CPA_CallPlannerActivityID", fk_CPI_CPA_CallPlannerActivityID);
		values.put("fk_CPI_DOC_DoctorID", fk_CPI_DOC_DoctorID);
		values.put("CPI_Description", CPI_Description);
		values.put("CPI_PlanStatus", CPI_PlanStatus);
		values.put("CPI_PlanStatusReason", CPI_PlanStatusReason);
		values.put("fk_CPI_EMP_AuthorityEmployeeID", CPI_fk_CPI_EMP_AuthorityEmployeeID);
		values.put("CPI_CreateDateTime", CPI_CreateDateTime);
		values.put("CPI_UpdateDateTime", CPI_UpdateDateTime);
		values.put("EmployeeID", EmployeeID);

		return db.insert(db_table2, null, values);
	}

	/**
	 * Rewrites all columns of one visit row except EmployeeID, which only selects the row together
	 * with the local id. Unlike updateCallPlannerMonthLevel, the row id is bound as a parameter
	 * rather than concatenated. Returns the number of rows changed.
	 */
	public long updateCallPlannerMioLevel(long lrowindex, String MasterId, String pk_CPI_CallPlannerMIOLevelID, String fk_CPI_CPM_CallPlannerMonthLevelID, String CPI_PlanDateTimeFrom,
					String CPI_PlanDateTimeTo, String CPI_IsEditable,
					String fk_CPI_CPA_CallPlannerActivityID, String fk_CPI_DOC_DoctorID,
					String CPI_Description, String CPI_PlanStatus, String CPI_PlanStatusReason,
					String CPI_fk_CPI_EMP_AuthorityEmployeeID, String CPI_CreateDateTime,
					String CPI_UpdateDateTime, String EmployeeID)
	{
		ContentValues values = new ContentValues();
		values.put("MasterId", MasterId);
		values.put("pk_CPI_CallPlannerMIOLevelID", pk_CPI_CallPlannerMIOLevelID);
		values.put("fk_CPI_CPM_CallPlannerMonthLevelID", fk_CPI_CPM_CallPlannerMonthLevelID);
		values.put("CPI_PlanDateTimeFrom", CPI_PlanDateTimeFrom);
		values.put("CPI_PlanDateTimeTo", CPI_PlanDateTimeTo);
		values.put("CPI_IsEditable", CPI_IsEditable);
		values.put("fk_CPI_CPA_CallPlannerActivityID", fk_CPI_CPA_CallPlannerActivityID);
		values.put("fk_CPI_DOC_DoctorID", fk_CPI_DOC_DoctorID);
		values.put("CPI_Description", CPI_Description);
		values.put("CPI_PlanStatus", CPI_PlanStatus);
		values.put("CPI_PlanStatusReason", CPI_PlanStatusReason);
		values.put("fk_CPI_EMP_AuthorityEmployeeID", CPI_fk_CPI_EMP_AuthorityEmployeeID);
		values.put("CPI_CreateDateTime", CPI_CreateDateTime);
		values.put("CPI_UpdateDateTime", CPI_UpdateDateTime);

		String[] sel = new String[] { String.valueOf(lrowindex), EmployeeID };
		return db.update(db_table2, values, "id = ? and EmployeeID=?", sel);
	}
	/**
	 * Stores one doctor class for a date and employee. id goes into Classid while the table's own
	 * id autoincrements, and no unique constraint exists, so the same values inserted twice give
	 * two rows unless deleteDoctorClasses clears that date and employee first.
	 */
	public long InsertDoctorClasses(int id, String pk_Class, String Date,String EmployeeID)
	{
		ContentValues values=new ContentValues();
		values.put("Classid", id);
		values.put("Class", pk_Class);
		values.put("Date", Date);
		values.put("EmployeeID", EmployeeID);
		return db.insert(db_table3, null, values);
	}
	/**
	 * Deletes every class row for the date and employee; the deleted count is discarded and null
	 * is always returned.
	 */
	public String deleteDoctorClasses(String Date, String EmployeeID) throws SQLException
    {
  	  db.delete(db_table3, "Date=? and EmployeeID=?",
  			  new String[]{String.valueOf(Date), String.valueOf(EmployeeID)});
  	  return null;
    }
    /**
     * Returns each class row as local id, Classid, Class, or an empty list when none are stored
     * for that date and employee.
     */
    public ArrayList<ArrayList<String>> getDoctorClasses(String Date,String EmployeeID)
    {
  	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
  	  Cursor c = db.query(db_table3, null, "Date=? and EmployeeID=?", new String[]{String.valueOf(Date), String.valueOf(EmployeeID)}, null, null, null);
  	  int idcolno = c.getColumnIndex("id");
  	  int Classid = c.getColumnIndex("Classid");
  	  int Class = c.getColumnIndex("Class");
  	  if(c.moveToFirst()){
  		  do{
  			  ArrayList<String> a = new ArrayList<String>();
  			  a.add(c.getString(idcolno));
  			  a.add(c.getString(Classid));
  			  a.add(c.getString(Class));
  			  as.add(a);
  		  }while(c.moveToNext());

  	  }
  	  c.close();
  	  return as;
    }
	/**
	 * Same pattern as InsertDoctorClasses for the bricks table: the caller's id goes into Brickid,
	 * and nothing prevents duplicate rows.
	 */
	public long InsertDoctorBricks(int id, String pk_Bricks, String Date,String EmployeeID)
	{
		ContentValues values=new ContentValues();
		values.put("Brickid", id);
		values.put("Brick", pk_Bricks);
		values.put("Date", Date);
		values.put("EmployeeID", EmployeeID);
		return db.insert(db_table4, null, values);
	}
	/**
	 * Clears the bricks for one date and employee and always returns null.
	 */
	public String deleteDoctorBricks(String Date,String EmployeeID) throws SQLException
  	{
    	  db.delete(db_table4, "Date=? and EmployeeID=?",
    			  new String[]{String.valueOf(Date), String.valueOf(EmployeeID)});
    	  return null;
  	}
	/**
	 * Returns local id, Brickid, Brick for each brick row stored for that date and employee.
	 */
	public ArrayList<ArrayList<String>> getDoctorBricks(String Date,String EmployeeID)
    {
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		Cursor c = db.query(db_table4, null, "Date=? and EmployeeID=?", new String[]{String.valueOf(Date), String.valueOf(EmployeeID)}, null, null, null);
		int idcolno = c.getColumnIndex("id");
		int Brickid = c.getColumnIndex("Brickid");
		int Brick = c.getColumnIndex("Brick");
		if(c.moveToFirst()){
			do{
				ArrayList<String> a = new ArrayList<String>();
				a.add(c.getString(idcolno));
				a.add(c.getString(Brickid));
				a.add(c.getString(Brick));
				as.add(a);
			}while(c.moveToNext());

		}
		c.close();
		return as;
    }
	/**
	 * Adds one doctor to the list for a date and employee. That date string is what every doctor
	 * lookup filters on and what getDocPlanPerMonthAndFreq matches as MM-01-YYYY, so the formats
	 * must agree. doc_class, doc_brick and doc_type become DoctorClass, DoctorBrick and
	 * DoctorTypeId, the columns the getDoctorsBy methods filter on.
	 */
	public long InsertDoctors(int pk_doc_id, int pk_doc_code, String pk_doc_name, int doc_class, int doc_brick, int doc_freq, String date, String EmployeeID, String doc_type, String city)
	{
		ContentValues values=new ContentValues();
		values.put("DoctorId", pk_doc_id);
		values.put("DoctorCode", pk_doc_code);
		values.put("DoctorName", pk_doc_name);
		values.put("DoctorClass", doc_class);
		values.put("DoctorBrick", doc_brick);
		values.put("DoctorFrequency", doc_freq);
		values.put("Date", date);
		values.put("EmployeeID",EmployeeID);
		values.put("DoctorTypeId",doc_type);
		values.put("CityName",city);
		return db.insert(db_table5, null, values);
	}
	/**
	 * Removes all doctors stored for that date and employee and returns null.
	 */
	public String deleteDoctors(String date, String EmployeeID) throws SQLException
  	{
    	  db.delete(db_table5, "Date=? and EmployeeID=?",
    			  new String[]{String.valueOf(date), String.valueOf(EmployeeID)});
    	  return null;
  	}
	/**
	 * Returns six values per doctor: local id, DoctorId, DoctorName, DoctorCode, DoctorTypeId,
	 * CityName; class, brick and frequency are left out.
	 */
	public ArrayList<ArrayList<String>> getDoctors(String date,String EmployeeID)
  	{
		ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
		Cursor c = db.query(db_table5, null, "Date=? and EmployeeID=?", new String[]{String.valueOf(date), String.valueOf(EmployeeID)}, null, null, null);
		int idcolno = c.getColumnIndex("id");
		int DoctorId = c.getColumnIndex("DoctorId");
		int DoctorName = c.getColumnIndex("DoctorName");
		int DoctorCode = c.getColumnIndex("DoctorCode");
		int DoctorTypeId = c.getColumnIndex("DoctorTypeId");
		int CityName = c.getColumnIndex("CityName");
		
		if(c.moveToFirst()){
			do{
				ArrayList<String> a = new ArrayList<String>();
				a.add(c.getString(idcolno));
				a.add(c.getString(DoctorId));
				a.add(c.getString(DoctorName));
				a.add(c.getString(DoctorCode));
				a.add(c.getString(DoctorTypeId));
				a.add(c.getString(CityName));
				as.add(a);
			}while(c.moveToNext());

		}
		c.close();
		return as;
  	}
   /**
    * Looks up a doctor by DoctorId within one date's list. DoctorId has no unique constraint, so
    * several rows can come back, each as local id, DoctorId, DoctorName.
    */
   public ArrayList<ArrayList<String>> getDoctorByDateAndID(String date,String id,String EmployeeID)
	{
	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
	  Cursor c = db.query(db_table5, null, "Date=? and DoctorId=? and EmployeeID=?",
					  new String[]{String.valueOf(date), String.valueOf(id), String.valueOf(EmployeeID)}, null, null, null);
	  int idcolno = c.getColumnIndex("id");
	  int DoctorId = c.getColumnIndex("DoctorId");
	  int DoctorName = c.getColumnIndex("DoctorName");
	  if(c.moveToFirst()){
		  do{
			  ArrayList<String> a = new ArrayList<String>();
			  a.add(c.getString(idcolno));
			  a.add(c.getString(DoctorId));
			  a.add(c.getString(DoctorName));
			  as.add(a);
		  }while(c.moveToNext());

	  }
	  c.close();
	  return as;
   }
   /**
    * Filters the date's doctors by DoctorClass, the value InsertDoctors took as doc_class; each
    * row is local id, DoctorId, DoctorName, DoctorCode.
    */
   public ArrayList<ArrayList<String>> getDoctorsByClassId(String date,String classid,String EmployeeID)
	{
	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
	  Cursor c = db.query(db_table5, null, "Date=? and DoctorClass=? and EmployeeID=?", new String[]{String.valueOf(date), String.valueOf(classid), String.valueOf(EmployeeID)}, null, null, null);
	  int idcolno = c.getColumnIndex("id");
	  int DoctorId = c.getColumnIndex("DoctorId");
	  int DoctorName = c.getColumnIndex("DoctorName");
	  int DoctorCode = c.getColumnIndex("DoctorCode");
	  if(c.moveToFirst()){
		  do{
			  ArrayList<String> a = new ArrayList<String>();
			  a.add(c.getString(idcolno));
			  a.add(c.getString(DoctorId));
			  a.add(c.getString(DoctorName));
			  a.add(c.getString(DoctorCode));
			  as.add(a);
		  }while(c.moveToNext());

	  }
	  c.close();
	  return as;
   }
   /**
    * Same as getDoctorsByClassId, but filtering on DoctorBrick.
    */
   public ArrayList<ArrayList<String>> getDoctorsByBrickId(String date,String brickid,String EmployeeID)
	{
	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
	  Cursor c = db.query(db_table5, null, "Date=? and DoctorBrick=? and EmployeeID=?", new String[]{String.valueOf(date), String.valueOf(brickid), String.valueOf(EmployeeID)}, null, null, null);
	  int idcolno = c.getColumnIndex("id");
	  int DoctorId = c.getColumnIndex("DoctorId");
	  int DoctorName = c.getColumnIndex("DoctorName");
	  int DoctorCode = c.getColumnIndex("DoctorCode");
	  if(c.moveToFirst()){
		  do{
			  ArrayList<String> a = new ArrayList<String>();
			  a.add(c.getString(idcolno));
			  a.add(c.getString(DoctorId));
			  a.add(c.getString(DoctorName));
			  a.add(c.getString(DoctorCode));
			  as.add(a);
		  }while(c.moveToNext());

	  }
	  c.close();
	  return as;
   }
   
   /**
    * Same layout again, filtering on DoctorTypeId, which InsertDoctors fills from doc_type.
    */
   public ArrayList<ArrayList<String>> getDoctorsByCustomerTypesId(String date,String custypeid,String EmployeeID)
	{
	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
	  Cursor c = db.query(db_table5, null, "Date=? and DoctorTypeId=? and EmployeeID=?", new String[]{String.valueOf(date), String.valueOf(custypeid), String.valueOf(EmployeeID)},null, null, null);
	  int idcolno = c.getColumnIndex("id");
	  int DoctorId = c.getColumnIndex("DoctorId");
	  int DoctorName = c.getColumnIndex("DoctorName");
	  int DoctorCode = c.getColumnIndex("DoctorCode");
	  if(c.moveToFirst()){
		  do{
			  ArrayList<String> a = new ArrayList<String>();
			  a.add(c.getString(idcolno));
			  a.add(c.getString(DoctorId));
			  a.add(c.getString(DoctorName));
			  a.add(c.getString(DoctorCode));
			  as.add(a);
		  }while(c.moveToNext());

	  }
	  c.close();
	  return as;
   }
   // Customer Types
   public long InsertCustomerTypes(String CustomerId, String CustomerTypes)
	{
		// Customer types have no date or employee column, so one shared list serves every employee
		// on the device.
		ContentValues values=new ContentValues();
		values.put("CustomerId", CustomerId);
		values.put("CustomerTypes", CustomerTypes);
		return db.insert(db_table6, null, values);
	}
  /**
   * The null where clause removes every customer-type row whatever arguments are passed; null is
   * always returned.
   */
  public String deleteCustomerTypes(String CustomerId, String CustomerTypes) throws SQLException
  	{
    	  db.delete(db_table6, null, null);
    	  return null;
  	}
    /**
     * Returns the whole customer-types table as local id, CustomerId, CustomerTypes per row,
     * whatever arguments are passed.
     */
    public ArrayList<ArrayList<String>> getCustomerTypes(String CustomerId, String CustomerTypes)
    {
  	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
  	  Cursor c = db.query(db_table6, null, null, null, null, null, null);
  	  int idcolno = c.getColumnIndex("id");
  	  int pk_CustomerId = c.getColumnIndex("CustomerId");
  	  int pk_CustomerTypes = c.getColumnIndex("CustomerTypes");
  	  if(c.moveToFirst()){
  		  do{
  			  ArrayList<String> a = new ArrayList<String>();
  			  a.add(c.getString(idcolno));
  			  a.add(c.getString(pk_CustomerId));
  			  a.add(c.getString(pk_CustomerTypes));
  			  as.add(a);
  		  }while(c.moveToNext());

  	  }
  	  c.close();
  	  return as;
    }
  //Table Cities
  public long InsertCities(String CityName, String Date, String EmployeeID)
	{
		// The employee is stored in column empId, not EmployeeID as in the other tables, and
		// getCities and the two-argument deleteCities filter on that column.
		ContentValues values=new ContentValues();
		values.put("CityName",CityName);
		values.put("Date", Date);
		values.put("empId", EmployeeID);
		return db.insert(db_table7, null, values);
	}
  /**
   * Removes the cities for a date across every employee, unlike the overload below.
   */
  public String deleteCities(String Date) throws SQLException
  	{
	  db.delete(db_table7, "Date=? ", new String[]{Date});
    	  return null;
  	}
  /**
   * Removes the cities for one date and one employee only.
   */
  public String deleteCities(String Date,String EmployeeID) throws SQLException
	{
  	  db.delete(db_table7, "Date=? AND empId=?", new String[]{Date,EmployeeID});
  	  return null;
	}
  /**
   * Returns local id, CityName, Date for each city stored under that date and employee.
   */
  public ArrayList<ArrayList<String>> getCities(String Date,String EmployeeID)
  {
	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
	  Cursor c = db.query(db_table7, null, "Date=? AND empId=?", new String[]{Date,EmployeeID}, null, null, null);
	  int idcolno = c.getColumnIndex("id");
	  int CityName = c.getColumnIndex("CityName");
	  int Date1 = c.getColumnIndex("Date");
	  if(c.moveToFirst()){
		  do{
			  ArrayList<String> a = new ArrayList<String>();
			  a.add(c.getString(idcolno));
			  a.add(c.getString(CityName));
			  a.add(c.getString(Date1));
			  as.add(a);
		  }while(c.moveToNext());

	  }
	  c.close();
	  return as;
  }
  public ArrayList<ArrayList<String>> getDoctorsByCityName(String date, String cityName, String EmployeeID)
   	{
	  ArrayList<ArrayList<String>> as = new ArrayList<ArrayList<String>>();
	  // COLLATE NOCASE makes only the CityName comparison ignore case for ASCII letters, so a city
	  // typed in different case still matches, while date and employee compare exactly.
	  Cursor c = db.query(db_table5, null, "Date=? and CityName=? COLLATE NOCASE and EmployeeID=?", new String[]{String.valueOf(date), String.valueOf(cityName), String.valueOf(EmployeeID)}, null, null, null);
	  int idcolno = c.getColumnIndex("id");
	  int DoctorId = c.getColumnIndex("DoctorId");
	  int DoctorName = c.getColumnIndex("DoctorName");
	  int DoctorCode = c.getColumnIndex("DoctorCode");
	  if(c.moveToFirst()){
		  do{
			  ArrayList<String> a = new ArrayList<String>();
			  a.add(c.getString(idcolno));
			  a.add(c.getString(DoctorId));
			  a.add(c.getString(DoctorName));
			  a.add(c.getString(DoctorCode));
			  as.add(a);
		  }while(c.moveToNext());

	  }
	  c.close();
	  return as;
   }
	/**
	 * Creates the schema on first open and, when db_version is raised, drops and recreates all
	 * seven tables; being static, it holds no reference to the outer database object.
	 */
	public static class Helper extends SQLiteOpenHelper
	{
		public Helper(Context con)
		{
			// The null cursor factory makes SQLiteOpenHelper use its default cursor.
			super(con, db_name, null, db_version);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Every table gets an autoincrement local id, which the read methods return at
			// position 0 and the update and delete methods select on; the other columns have only
			// declared types and no constraints, so nulls and duplicates are accepted.
			db.execSQL("CREATE TABLE " + db_table1 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ "pk_CPM_CallPlannerMonthLevelID INTEGER ,CPM_PlanMonth TEXT ,CPM_Description TEXT "
							+ ",CPM_IsEditable INTEGER ,fk_CPM_EMP_EmployeeID INTEGER "
							+ ",CPM_PlanStatus TEXT ,CPM_PlanStatusReason TEXT "
							+ ",fk_CPM_EMP_AuthorityEmployeeID INTEGER "
							+ ",CPM_CreateDateTime TEXT ,CPM_UpdateDateTime TEXT"
							+ ",EmployeeID INTEGER "
							+ ");");
			// MasterId groups visit rows, and fk_CPI_CPM_CallPlannerMonthLevelID points at
			// pk_CPM_CallPlannerMonthLevelID only by value, as the join in
			// getDocPlanPerMonthAndFreq shows; no foreign key is declared, so deleting month rows
			// leaves visit rows in place.
			db.execSQL("CREATE TABLE " + db_table2 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ "MasterId INTEGER ,pk_CPI_CallPlannerMIOLevelID INTEGER "
							+ ",fk_CPI_CPM_CallPlannerMonthLevelID INTEGER "
							+ ",CPI_PlanDateTimeFrom TEXT "
							+ ",CPI_PlanDateTimeTo TEXT "
							+ ",CPI_IsEditable INTEGER "
							+ ",fk_CPI_CPA_CallPlannerActivityID INTEGER "
							+ ",fk_CPI_DOC_DoctorID INTEGER "
							+ ",CPI_Description TEXT "
							+ ",CPI_PlanStatus TEXT "
							+ ",CPI_PlanStatusReason TEXT "
							+ ",fk_CPI_EMP_AuthorityEmployeeID INTEGER "
							+ ",CPI_CreateDateTime TEXT "
							+ ",CPI_UpdateDateTime TEXT "
							+ ",EmployeeID INTEGER "
							+ ");");
			
			db.execSQL("CREATE TABLE " + db_table3 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "Classid INTEGER ,Class TEXT ,Date TEXT "
					+ ",EmployeeID INTEGER "
					+ ");");
			db.execSQL("CREATE TABLE " + db_table4 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "Brickid INTEGER ,Brick TEXT ,Date TEXT "
					+ ",EmployeeID INTEGER "
					+ ");");
			// EmployeeID is TEXT here, while the plan, class and brick tables declare it INTEGER.
			db.execSQL("CREATE TABLE " + db_table5 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "DoctorId INTEGER ,DoctorCode INTEGER ,DoctorName TEXT ,DoctorClass INTEGER ,DoctorBrick INTEGER ,DoctorFrequency INTEGER ,Date TEXT "
					+ ",EmployeeID TEXT ,DoctorTypeId TEXT ,CityName TEXT "
					+ ");");
			db.execSQL("CREATE TABLE " + db_table6 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "CustomerId TEXT ,CustomerTypes TEXT "
					+ ");");
			// The owner column in this table is named empId.
			db.execSQL("CREATE TABLE " + db_table7 + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "CityName TEXT ,Date TEXT ,empId TEXT "
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Dropping before onCreate discards all local plans and reference data on upgrade,
			// whatever the old version was; IF EXISTS lets each drop succeed even if that table is
			// absent.
			db.execSQL("DROP TABLE IF EXISTS " + db_table1);
			db.execSQL("DROP TABLE IF EXISTS " + db_table2);
			db.execSQL("DROP TABLE IF EXISTS " + db_table3);
			db.execSQL("DROP TABLE IF EXISTS " + db_table4);
			db.execSQL("DROP TABLE IF EXISTS " + db_table5);
			db.execSQL("DROP TABLE IF EXISTS " + db_table6);
			db.execSQL("DROP TABLE IF EXISTS " + db_table7);
			onCreate(db);
		}
	}
}
