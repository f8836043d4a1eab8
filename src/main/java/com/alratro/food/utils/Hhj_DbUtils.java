/*
 * Keeps a per-account local SQLite cache, through xUtils DbUtils, of dynamics and their Recomand,
 * Rztp, Rzsp and Priase lists. A dynamic is saved first. Then each child list is replaced: rows
 * tied to the dynamic's id are deleted and the new ones are inserted. Recomand rows are tied
 * through a dynamicId column and the others through rzId. Deleting a dynamic removes those child
 * rows the same way. Batch saves first trim the stored dynamics toward a cap of 50, and database
 * errors are caught and printed instead of reaching the caller.
 */
package com.alratro.food.utils;

import android.content.Context;

import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.Priase;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地数据库工具类，用来保存登录的用户的动态信息
 *
 */
public class Hhj_DbUtils {

	/**
	 * 获取创建数据库，并创建表
	 * @param context
	 * @param name 数据库的名字
	 */
	public static  DbUtils createDbAndTable(Context context, String name,String acount){
		 // The file name joins the account and the name, so each account gets its own database; a
		 // table-creation failure is only printed and the handle is still returned.
		 DbUtils db=DbUtils.create(context, acount+name);
		try {
			db.createTableIfNotExist(Dynamic.class);
			db.createTableIfNotExist(Recomand.class);
			db.createTableIfNotExist(Priase.class);
			db.createTableIfNotExist(Rzsp.class);
			db.createTableIfNotExist(Rztp.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	    return db;
	}
	/**
	 * 保存上传的动态
	 * @param db
	 * @param dynamic
	 */
	public static void saveUploadDynamic(DbUtils db,Dynamic dynamic){
		// A null dynamic is ignored; if db.save throws, none of the child lists are written.
		if(dynamic!=null){
			try {
				db.save(dynamic);
				String dynamicId=dynamic.getId();
				List<Recomand> recomands=dynamic.getRzpl();
				saveRecomand(db, recomands, dynamicId);
				List<Rztp> rztps=dynamic.getRztp();
				saveRztp(db, rztps, dynamicId);
				List<Rzsp> rzsps=dynamic.getRzsp();
				saveRzsp(db, rzsps, dynamicId);
				List<Priase> priases=dynamic.getRzdz();
				savePriase(db, priases, dynamicId);
				
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 保存动态信息
	 * @param db
	 * @param dynamics 
	 * @param flush 是否是刷新
	 */
	 public static void saveDynamics(DbUtils db,List<Dynamic> dynamics,boolean flush){
		 if(dynamics!=null){
			 // With flush, rows matching the incoming dynamics and their child rows are deleted
			 // before anything is saved.
			 if(flush){
				 deleteDynamic(db, dynamics);
			 }
			 try {
				long count= db.count(Dynamic.class);
				System.out.println(count+"这是动态的数量");
				// Trimming starts only above 50 stored rows; exactly 50 leaves the table as it is.
				if(count>50){
					List<Dynamic> storedDynamics=db.findAll(Dynamic.class);
					//按发布时间从新到旧排序
					Collections.sort(storedDynamics, new Comparator<Dynamic>() {
						@Override
						public int compare(Dynamic lhs, Dynamic rhs) {
							long time1=DateUtil.stringToLong(lhs.getFbSj());
							long time2=DateUtil.stringToLong(rhs.getFbSj());
							// A later publish time compares as smaller, so it sorts first.
							return time1>time2?-1:time1<time2?1:0;
						}
					});
					// Entries from index 50 minus the batch size (0 at least) onward are dropped to make room.
					// Example: count 60, batch 10 removes sorted indices 40 to 59.
					List<Dynamic> delete_Dynamic=storedDynamics.subList(Math.max(0, 50-dynamics.size()), (int)count);
					deleteDynamic(db, delete_Dynamic);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			 try {
				// The dynamics go in as one batch, and if that throws, no child list in the batch
				// is saved; each child list is then replaced by the per-type helpers below.
				db.saveAll(dynamics);
				for (int i = 0; i < dynamics.size(); i++) {
					String dynamicId=dynamics.get(i).getId();
					List<Recomand> recomands=dynamics.get(i).getRzpl();
					saveRecomand(db, recomands, dynamicId);
					List<Rztp> rztps=dynamics.get(i).getRztp();
					saveRztp(db, rztps, dynamicId);
					List<Rzsp> rzsps=dynamics.get(i).getRzsp();
					saveRzsp(db, rzsps, dynamicId);
					List<Priase> priases=dynamics.get(i).getRzdz();
					savePriase(db, priases, dynamicId);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		 }
	 }
	 
	 /**
	  * 删除某一条动态
	  * @param db
	  * @param dynamic
	  */
	 public static void deleteDynamic(DbUtils db,Dynamic dynamic){
		// Everything sits in one try, so a failure skips the remaining child deletions for this
		// dynamic.
		try {
			db.delete(dynamic);
			System.out.println("删除日志了");
			db.delete(Recomand.class, WhereBuilder.b("dynamicId", "=", dynamic.getId()));
			db.delete(Rzsp.class, WhereBuilder.b("rzId", "=", dynamic.getId()));
			db.delete(Rztp.class, WhereBuilder.b("rzId", "=", dynamic.getId()));
			db.delete(Priase.class, WhereBuilder.b("rzId", "=", dynamic.getId()));
		} catch (Exception e) {
			System.out.println("删除日志出现异常了");
			e.printStackTrace();
		}
	 }
	 /**
	  * 根据好友的id,删除某个好友的动态信息
	  * @param db 数据库
	  * @param friendId 好友的id
	  */
	 public static void deleteDynamic(DbUtils db,String friendId){
		try {
			// Matches on the yhId column, then reuses the list overload so the child rows are
			// removed too.
			List<Dynamic> dynamics= db.findAll(Selector.from(Dynamic.class).where("yhId", "=", friendId));
			if(dynamics!=null){
				System.out.println(dynamics.size()+"好友动态的条数");
				deleteDynamic(db, dynamics);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	 }
	 /**
	  * 删除多条动态
	  * @param db
	  */
	 public static void deleteDynamic(DbUtils db,List<Dynamic> dynamics){
		 // Each dynamic has its own try, so one failure is printed and the loop goes on to the
		 // next.
		 for (int i = 0; i < dynamics.size(); i++) {
		    try {
		    	Dynamic dynamic=dynamics.get(i);
					db.delete(dynamic);
					System.out.println(i+"删除日志了");
					db.delete(Recomand.class, WhereBuilder.b("dynamicId", "=", dynamic.getId()));
					db.delete(Rzsp.class, WhereBuilder.b("rzId", "=", dynamic.getId()));
					db.delete(Rztp.class,WhereBuilder.b("rzId", "=", dynamic.getId())); 
					db.delete(Priase.class, WhereBuilder.b("rzId", "=", dynamic.getId()));
			} catch (Exception e) {
				System.out.println(i+"删除日志出现异常了");
				e.printStackTrace();
			}
		}
	 } 
	 /**
	  * 保存好友的赞信息
	  * @param db
	  * @param priases
	  * @param dynamicId日志id
	  */
	 public static void savePriase(DbUtils db,List<Priase> priases,String dynamicId){
		 //首先删除旧的点赞信息
		 try {
			// Old rows are removed even when the new list is null or empty, which leaves the
			// dynamic with no Priase rows.
			db.delete(Priase.class, WhereBuilder.b("rzId", "=", dynamicId));
		} catch (Exception e) {
			System.out.println("删除赞出现异常了");
			e.printStackTrace();
		}
		 if(priases!=null&&priases.size()>0){
			 //为每条赞生成id
			   for (int j = 0; j < priases.size(); j++) {
				   // The dynamic's id with the index keeps ids distinct across dynamics saved together.
				   priases.get(j).setId(dynamicId+"_"+j);
			   }
			   try {
				db.saveAll(priases);
			} catch (Exception e) {
				System.out.println("保存赞出现异常了");
				e.printStackTrace();
			}
		 }
	 }
	 /**
	  * 保存日志回复，每条日志可以有多条回复，对于回复出现异常来说，这里的做法是，
	  * 每次都先删除原来的，然后保存现在的
	  * @param db
	  * @param listRecomand
	  */
	  public static void saveRecomand(DbUtils db,List<Recomand> listRecomand,String dynamicId){
		  try {
			// Unlike the other lists, these rows are keyed by dynamicId, which is set on each item
			// below, and they are written with saveOrUpdateAll, so no ids are generated here.
			db.delete(Recomand.class, WhereBuilder.b("dynamicId", "=", dynamicId));
		} catch (Exception e) {
			System.out.println("删除日志回复出现异常了");
			e.printStackTrace();
		}
		  if(listRecomand!=null&&listRecomand.size()>0){
			  System.out.println(listRecomand.size()+"保存回复日志的条数");
				//把回复关联到日志id
				for (int j = 0; j < listRecomand.size(); j++) {
					listRecomand.get(j).setDynamicId(dynamicId);
				}
				try {
					db.saveOrUpdateAll(listRecomand);
				} catch (Exception e) {
					System.out.println("保存日志回复出现异常了");
					e.printStackTrace();
				}
		  }
	  }
	  public static void saveRztp(DbUtils db,List<Rztp> listrRztps,String dynamicId){
		  try {
			db.delete(Rztp.class, WhereBuilder.b("rzId", "=", dynamicId));
		} catch (Exception e) {
			System.out.println("删除图片出现异常了");
			e.printStackTrace();
		}
		  if(listrRztps!=null&&listrRztps.size()>0){
			  System.out.println(listrRztps.size()+"保存图片的张数");
					//为每张图片生成id
					for (int j = 0; j < listrRztps.size(); j++) {
						// Same id scheme as the Priase list, e.g. dynamic "d7" gives "d7_0",
						// "d7_1".
						listrRztps.get(j).setId(dynamicId+"_"+j);
					}
					try {
						db.saveAll(listrRztps);
					} catch (Exception e) {
						System.out.println("保存图片出现异常了");
						e.printStackTrace();

			}
		  }
	  }
	  public static void saveRzsp(DbUtils db,List<Rzsp> listrRzsps,String dynamicId){
		  try {
			// As with Rztp, only rows whose rzId equals dynamicId are cleared; this method sets
			// ids on the new items but not rzId.
			db.delete(Rzsp.class, WhereBuilder.b("rzId", "=", dynamicId));
		} catch (Exception e) {
			System.out.println("删除视频图片出现异常了");
			e.printStackTrace();
		}
		  if(listrRzsps!=null&&listrRzsps.size()>0){
			  System.out.println(listrRzsps.size()+"保存视频图片的张数");
						//为每张视频图片生成id
						for (int j = 0; j < listrRzsps.size(); j++) {
							listrRzsps.get(j).setId(dynamicId+"_"+j);
						}
						try {
							db.saveAll(listrRzsps);
						} catch (Exception e) {
							System.out.println("保存视频图片出现异常了");
							e.printStackTrace();
						}
		  }
	  }
}
