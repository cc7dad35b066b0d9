package running.tracker.gps.map.plan.status;

import b4.g_2;

import app.planstatus.data.PlanStatusDao;
import app.planstatus.data.PlanStatusDaoImpl;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x3.s;
import x3.v_2;

public final class PlanStatusDatabase_Impl extends PlanStatusDatabase {

   private volatile PlanStatusDao _statusDao;


   @Override
   public PlanStatusDao statusDao() {
      PlanStatusDao statusDao;
      if(this._statusDao != null) {
         statusDao = this._statusDao;
      } else {
         synchronized(this) {
            if(this._statusDao == null) {
               this._statusDao = new PlanStatusDaoImpl(this);
            }

            statusDao = this._statusDao;
         }
      }

      return statusDao;
   }

   @Override
   protected androidx.room.c h() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      return new androidx.room.c(this, shadowTables, viewTables, StringDecoder.decode("", ""));
   }

   @Override
   protected b4.h_2 i(x3.h_2 config) {
      v_2 openHelper = new v_2(config, new v_2.b_2(1) {

         @Override
         public void a(g_2 db) {
            db.n(StringDecoder.decode("", ""));
            db.n(StringDecoder.decode("", ""));
            db.n(StringDecoder.decode("", ""));
            db.n(StringDecoder.decode("", ""));
         }

         @Override
         public void b(g_2 db) {
            db.n(StringDecoder.decode("", ""));
            if(PlanStatusDatabase_Impl.this.h != null) {
               Iterator iterator = PlanStatusDatabase_Impl.this.h.iterator();

               while(iterator.hasNext()) {
                  ((s.b_2)iterator.next()).b(db);
               }
            }

         }

         @Override
         public void c(g_2 db) {
            if(PlanStatusDatabase_Impl.this.h != null) {
               Iterator iterator = PlanStatusDatabase_Impl.this.h.iterator();

               while(iterator.hasNext()) {
                  ((s.b_2)iterator.next()).a(db);
               }
            }

         }

         @Override
         public void d(g_2 db) {
            PlanStatusDatabase_Impl.this.a = db;
            PlanStatusDatabase_Impl.this.y(db);
            if(PlanStatusDatabase_Impl.this.h != null) {
               Iterator iterator = PlanStatusDatabase_Impl.this.h.iterator();

               while(iterator.hasNext()) {
                  ((s.b_2)iterator.next()).c(db);
               }
            }

         }

         @Override
         public void e(g_2 db) {}

         @Override
         public void f(g_2 db) {
            z3.b_2.b(db);
         }

         @Override
         public v_2.c g(g_2 db) {
            HashMap columns = new HashMap(5);
            columns.put(StringDecoder.decode("", ""), new z3.e_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new z3.e_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new z3.e_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new z3.e_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new z3.e_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            HashSet foreignKeys = new HashSet(0);
            HashSet indices = new HashSet(1);
            indices.add(new z3.e_2.e_3(StringDecoder.decode("", ""), true, Arrays.asList(new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")}), Arrays.asList(new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")})));
            z3.e_2 expected = new z3.e_2(StringDecoder.decode("", ""), columns, foreignKeys, indices);
            z3.e_2 existing = z3.e_2.a(db, StringDecoder.decode("", ""));
            return !expected.equals(existing)?new v_2.c(false, StringDecoder.decode("", "") + expected + StringDecoder.decode("", "") + existing):new v_2.c(true, (String)null);
         }
      }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      b4.h_2.b_2 helperConfig = b4.h_2.b_2.a(config.a).c(config.b).b(openHelper).a();
      return config.c.a(helperConfig);
   }

   @Override
   public List<y3.a_2> k(Map<Class<Object>, Object> autoMigrationSpecs) {
      return new ArrayList();
   }

   @Override
   public Set<Class<Object>> q() {
      return new HashSet();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> r() {
      HashMap converters = new HashMap();
      converters.put(PlanStatusDao.class, PlanStatusDaoImpl.getRequiredConverters());
      return converters;
   }
}
