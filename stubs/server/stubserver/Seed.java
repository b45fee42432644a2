package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * Replacement back end standing in for the app's server, which cannot be had: the small seed data,
 * laid out relative to today in the machine's time zone.
 */
final class Seed {

    static final int[] SLOTS = {8, 10, 14, 16, 19};

    private Seed() {
    }

    static void fill(Store st) {
        area(st, "500000", "重庆市", null);
        area(st, "500103", "渝中区", "500000");
        area(st, "500106", "沙坪坝区", "500000");
        area(st, "510100", "成都市", null);
        area(st, "510107", "武侯区", "510100");
        area(st, "110000", "北京市", null);

        Store.School s1 = school(st, 1, "渝中驾校", "500103", "重庆市渝中区民族路18号", "023-63000001", 90, 3800, 20, "C1,C2");
        Store.School s2 = school(st, 2, "沙坪坝驾校", "500106", "重庆市沙坪坝区三峡广场8号", "023-65000002", 80, 3600, 15, "C1");
        Store.School s3 = school(st, 3, "武侯驾校", "510107", "成都市武侯区科华北路66号", "028-85000003", 85, 4200, 25, "C1");
        for (int i = 1; i <= 10; i++) {
            school(st, 3 + i, "渝中驾校第" + i + "分校", "500103", "重庆市渝中区解放碑" + i + "号",
                    String.format("023-630001%02d", i), 70, 3500, 5, "C1");
        }
        s1.content.put("01", "渝中驾校成立于2005年，拥有教练车20台、专业教练30名，提供C1、C2驾照培训，随到随学。");
        s2.content.put("01", "沙坪坝驾校位于三峡广场附近，交通便利。");
        s3.content.put("01", "武侯驾校是成都市武侯区的老牌驾校。");
        s1.hint = "请提前15分钟到达训练场，凭动态码签到；培训开始前24小时以内不能取消预约。";
        s2.hint = "请携带身份证按时到场。";
        s3.hint = "请按时到场。";
        s1.courses.add(Store.map("courseName", "C1手动挡普通班", "mPrice", "3800"));
        s1.courses.add(Store.map("courseName", "C2自动挡VIP班", "mPrice", "4800"));
        s1.places.add(Store.map("placeAddr", "重庆市渝中区大坪训练场"));
        s1.places.add(Store.map("placeAddr", "重庆市渝中区鹅岭考试场"));
        for (int i = 1; i <= 3; i++) {
            s1.imgs.add(Store.map("imgUrl", st.img("site" + i)));
        }
        for (Store.School s : st.schools.values()) {
            s.courseNum = s.courses.size();
            s.placeNum = s.places.size();
            s.imgShowNum = s.imgs.size();
        }

        coach(st, 101, "刘建国", s1, "13900000101", "渝A1234学", "C1", "km2");
        coach(st, 102, "陈明", s1, "13900000102", "渝A5678学", "C2", "km3");
        coach(st, 201, "杨伟", s2, "13900000201", "渝B2345学", "C1", "km2");
        coach(st, 301, "黄磊", s3, "13900000301", "川A3456学", "C1", "km2");
        LocalDate today = LocalDate.now();
        for (int day = -7; day <= 7; day++) {
            for (Store.Coach c : st.coaches.values()) {
                for (int hour : SLOTS) {
                    Store.Plan p = new Store.Plan();
                    p.id = st.plans.size() + 1;
                    p.date = today.plusDays(day);
                    p.start = LocalTime.of(hour, 0);
                    p.end = p.start.plusHours(2);
                    p.coach = c;
                    boolean vip = hour >= 16;
                    p.classId = vip ? "2" : "1";
                    p.className = vip ? "VIP班" : "普通班";
                    p.actualFee = vip ? 150 : 100;
                    p.standardFee = vip ? 150 : 120;
                    st.plans.put(p.id, p);
                }
            }
        }

        Store.Student zhang = student(st, 1001, "张三", "13800000001", "500103199001011232", s1, "123456");
        zhang.entry_date = Store.millis(today.minusDays(60), LocalTime.of(9, 0));
        zhang.money = 3000;
        student(st, 1002, "李四", "13800000002", "500106199506152347", s1, null).train_subject = "km1";
        Store.Student[] others = {
            student(st, 1003, "王五", "13800000003", "500103199203031231", s1, "123456"),
            student(st, 1004, "赵六", "13800000004", "500103199304041236", s1, "123456"),
            student(st, 1005, "孙七", "13800000005", "500103199405051230", s1, "123456"),
            student(st, 1006, "周八", "13800000006", "500103199506061235", s1, "123456"),
            student(st, 1007, "吴九", "13800000007", "500106199607071239", s2, "123456"),
            student(st, 1008, "郑十", "13800000008", "500106199708081233", s2, "123456"),
        };

        // 张三: 1 yesterday (to rate), 2 rated, 3 cancelled, 4 cancellable, 5 within 24 h.
        st.book(zhang, st.plan(101, -1, 10)).tc_status = "30";
        rate(st, st.book(zhang, st.plan(101, -3, 14)), 5, 5, 4, "教练很耐心，讲解清楚。");
        st.cancel(st.book(zhang, st.plan(101, 2, 14)));
        st.book(zhang, st.plan(101, 3, 8));
        long now = System.currentTimeMillis();
        for (Store.Plan p : st.plans.values()) {
            if (p.coach.coachId == 101 && Store.startOf(p) > now && Store.startOf(p) < now + 24 * 3600 * 1000L) {
                st.book(zhang, p);
                break;
            }
        }
        for (int i = 0; i < 4; i++) {
            st.book(others[i], st.plan(102, 1, 10));
        }
        rate(st, st.book(others[0], st.plan(101, -7, 8)), 5, 5, 5, "非常专业，推荐！");
        rate(st, st.book(others[1], st.plan(101, -6, 10)), 4, 5, 4, "练车效率高。");
        rate(st, st.book(others[2], st.plan(101, -5, 16)), 5, 4, 5, "很满意。");
        rate(st, st.book(others[3], st.plan(101, -4, 8)), 3, 3, 3, "一般。");
        rate(st, st.book(others[0], st.plan(101, -2, 10)), 3, 2.5f, 3, "等车时间有点长。");
        rate(st, st.book(others[1], st.plan(101, -2, 16)), 1, 2, 1, "态度不好，经常迟到。");
        rate(st, st.book(others[4], st.plan(201, -3, 8)), 5, 5, 5, "教得很好。");
        rate(st, st.book(others[5], st.plan(201, -2, 14)), 4, 4, 3, "还不错。");

        notice(st, "500000", "1", "重庆市驾培预约平台正式上线", 0);
        notice(st, "500000", "1", "春季学车优惠活动开始报名", 1);
        String[] titles = {"关于调整科目二考试时间的通知", "雨天练车安全提示", "清明节假期训练安排", "科目三路考线路调整公告",
            "学员预约须知", "教练员服务规范公示", "关于开展文明驾驶宣传的通知", "考场设备升级公告",
            "五一假期训练安排", "驾驶人体检新规解读"};
        for (int i = 0; i < titles.length; i++) {
            notice(st, "500000", "2", titles[i], i + 2);
        }
        notice(st, "500103", "2", "渝中区大坪训练场临时关闭通知", 3);
        notice(st, "510100", "2", "成都市驾校年审结果公告", 1);

        st.addFeedback(zhang, "希望增加晚间时段", "晚上七点以后的练车时段太少，希望增加。", now - 2 * 24 * 3600 * 1000L);
    }

    private static void area(Store st, String code, String name, String parent) {
        Store.Area a = new Store.Area();
        a.area_code = code;
        a.area_name = name;
        a.parent = parent;
        st.areas.put(code, a);
    }

    private static Store.School school(Store st, int id, String name, String area, String addr, String tel,
            float highRate, int price, int carNum, String carClass) {
        Store.School s = new Store.School();
        s.school_id = id;
        s.schoolName = name;
        s.schoolAreaCode = area;
        s.schoolAreaName = st.areas.get(area).area_name;
        s.schoolAddr = addr;
        s.tel = tel;
        s.imgUrl = st.img("school" + id);
        s.highRate = highRate;
        s.price = price;
        s.carNum = carNum;
        s.carClassName = carClass;
        s.followNum = 100 + id * 10;
        st.schools.put(id, s);
        return s;
    }

    private static void coach(Store st, int id, String name, Store.School school, String phone, String plate,
            String vehicle, String subject) {
        Store.Coach c = new Store.Coach();
        c.coachId = id;
        c.coachName = name;
        c.school = school;
        c.areaCode = school.schoolAreaCode;
        c.phone = phone;
        c.pic = st.img("coach" + id);
        c.plate = plate;
        c.vehicle = vehicle;
        c.subject = subject;
        st.coaches.put(id, c);
    }

    private static Store.Student student(Store st, int id, String name, String phone, String sfz, Store.School school,
            String password) {
        Store.Student s = new Store.Student();
        s.student_id = id;
        s.name = name;
        s.phone = phone;
        s.sfz_no = sfz;
        s.sex = (sfz.charAt(16) - '0') % 2 == 0 ? "F" : "M";
        s.pic = st.img("student" + id);
        s.vehicle_type = "C1";
        s.train_subject = "km2";
        s.class_name = "普通班";
        s.schoolName = school.schoolName;
        s.school_id = "" + school.school_id;
        s.area_code = st.areas.get(school.schoolAreaCode).parent;
        s.entry_date = Store.millis(LocalDate.now().minusDays(30), LocalTime.of(9, 0));
        s.password = password;
        s.ayid = "AY" + id;
        s.money = 3000;
        st.students.put(id, s);
        return s;
    }

    private static void rate(Store st, Store.Reservation r, float attiude, float stardards, float quality, String msg) {
        st.rate(r, attiude, stardards, quality, "默认", msg, Store.endOf(r.plan));
    }

    private static void notice(Store st, String area, String kind, String title, int daysAgo) {
        Store.Notice n = new Store.Notice();
        n.id = "" + (st.notices.size() + 1);
        n.area = area;
        n.kind = kind;
        n.title = title;
        n.imgUrl = "1".equals(kind) ? st.img("notice" + n.id) : null;
        n.time = Store.millis(LocalDate.now().minusDays(daysAgo), LocalTime.of(9, 0)) - st.notices.size();
        n.create_date = LocalDate.now().minusDays(daysAgo).toString();
        n.area_name = st.areas.get(area).area_name;
        n.url = st.base + "/notice/" + n.id + ".html";
        n.body = title + "。本通知自发布之日起执行，详情请咨询所在驾校。";
        st.notices.add(n);
    }
}
