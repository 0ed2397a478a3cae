/*
 * Integration test that wires an in-memory H2 database in MySQL mode, MyBatis with the framework's
 * query and update plugins, and Initialization. It then checks the rows written, the listener
 * callbacks, the message-queue store strategy and the two update modes. A Spring context holding
 * the listeners and the strategy is open while Initialization runs and is closed afterwards.
 * Callbacks append to one static EVENTS list that each test clears in open and compares exactly,
 * order included. The CyclePoCache update switches are global and are reset after every test.
 */
package com.pelmetro.framework.repositories;

import com.pelmetro.framework.achieve.expands.JsonSerializerManage;
import com.pelmetro.framework.core.agent.JsonSerializer;
import com.pelmetro.framework.core.agent.SpringContextUtils;
import com.pelmetro.framework.core.caches.CacheManage;
import com.pelmetro.framework.mybatis.dao.IBaseDao;
import com.pelmetro.framework.mybatis.dao.cache.CyclePoCache;
import com.pelmetro.framework.mybatis.po.ITableStoreStrategy;
import com.pelmetro.framework.mybatis.po.tableClassification.MessageModel;
import com.pelmetro.framework.mybatis.po.tableClassification.TableTypes;
import com.pelmetro.framework.mybatis.redundancies.ChangedPropertyCollection;
import com.pelmetro.framework.mybatis.redundancies.EntityListener;
import com.pelmetro.framework.mybatis.redundancies.ISourceListener;
import com.pelmetro.framework.mybatis.redundancies.RedundancyCache;
import com.pelmetro.framework.mybatis.redundancies.UpdateParam;
import com.pelmetro.framework.repositories.po.Account;
import com.pelmetro.framework.repositories.po.Notice;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

class PersistenceTest {

    /**
     * The list is static because Spring, not the test, creates the listener and strategy
     * instances, so a static field is the only channel back to the assertions.
     */
    static final List<String> EVENTS = new ArrayList<>();
    private static UnpooledDataSource dataSource;
    private static SqlSessionFactory sessionFactory;
    private SqlSession session;
    private AccountDao accountDao;

    public interface AccountDao extends IBaseDao<Account> {
        @Select("SELECT * FROM `t_account` WHERE `id` = #{id}")
        Account get(long id);

        /**
         * This runs the same query as get, but the EntityCopyInterceptor annotation makes it leave
         * no cached copy, as queryPluginCachesOneRowCopies asserts.
         */
        @EntityCopyInterceptor
        @Select("SELECT * FROM `t_account` WHERE `id` = #{id}")
        Account getWithoutCopy(long id);

        /**
         * A scalar aggregate over no matching rows yields null, and the last test checks that the
         * query plugin passes it through.
         */
        @Select("SELECT MAX(`age`) FROM `t_account` WHERE `name` = #{name}")
        Integer maxAge(String name);
    }

    public interface NoticeDao extends IBaseDao<Notice> {
        @Select("SELECT * FROM `notice` WHERE `id` = #{id}")
        Notice get(long id);
    }

    /**
     * AuditListener has order 2 and FirstListener has order 1, and the expected event lists show
     * first before audit, so a lower order is called earlier.
     */
    @EntityListener(Account.class)
    public static class AuditListener implements ISourceListener {
        public int getOrder() { return 2; }
        public void OnSourceAdded(Object entity, Class<?> targetClass) { EVENTS.add("audit added " + targetClass.getSimpleName()); }
        public void OnSourceDeleted(Object entity, Class<?> targetClass) { EVENTS.add("audit deleted"); }
        public void OnSourceModified(Object entity, ChangedPropertyCollection changed, Class<?> targetClass) {
            EVENTS.add("audit modified");
            // Only these four properties are reported, in this fixed order rather than the order
            // of change, so the expected lists are deterministic. A property that did not change
            // returns null and is skipped.
            for (String name : new String[]{"name", "age", "isVip", "balance"}) {
                UpdateParam param = changed.getProperty(name);
                if (param != null) {
                    EVENTS.add(name + ": " + param.getOldParam() + " -> " + param.getNewParam());
                }
            }
        }
    }

    @EntityListener(Account.class)
    public static class FirstListener implements ISourceListener {
        public int getOrder() { return 1; }
        public void OnSourceAdded(Object entity, Class<?> targetClass) { EVENTS.add("first added"); }
        public void OnSourceModified(Object entity, ChangedPropertyCollection changed, Class<?> targetClass) { EVENTS.add("first modified"); }
        public void OnSourceDeleted(Object entity, Class<?> targetClass) { EVENTS.add("first deleted"); }
    }

    public static class MqStrategy implements ITableStoreStrategy {
        public TableTypes getTableType() { return TableTypes.MQ; }
        public void Insert(Object entity) { record("Insert", entity); }
        public void Delete(Object entity) { record("Delete", entity); }
        public void Modify(Object entity) { record("Modify", entity); }

        private void record(String action, Object entity) {
            MessageModel model = RedundancyCache.getMessageModel(entity);
            EVENTS.add("mq " + action + " " + ((Notice) entity).getContent() + " " + model.getConsumerName() + " " + model.getDelaySecond());
        }
    }

    @BeforeAll
    static void start() throws Exception {
        JsonSerializer.setAdapter(new JsonSerializerManage(true));
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                SpringContextUtils.class, AuditListener.class, FirstListener.class, MqStrategy.class);
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
        // UnpooledDataSource opens a new connection on each call, so without it the tables created
        // by execute would vanish. MODE=MySQL lets the backtick-quoted SQL run.
        dataSource = new UnpooledDataSource("org.h2.Driver", "jdbc:h2:mem:persistence;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1", null, null);
        execute("CREATE TABLE `t_account` (`id` BIGINT AUTO_INCREMENT PRIMARY KEY, `name` VARCHAR(50), `age` INT, "
                + "`is_vip` BOOLEAN, `balance` DECIMAL(10,2), `updated_time` TIMESTAMP)");
        execute("CREATE TABLE `notice` (`id` BIGINT AUTO_INCREMENT PRIMARY KEY, `content` VARCHAR(100))");
        Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(), dataSource));
        // This maps underscore columns such as updated_time onto camel-case properties when rows
        // are read.
        configuration.setMapUnderscoreToCamelCase(true);
        // MyBatis applies both interceptors to every statement run through sessions from this
        // factory.
        configuration.addInterceptor(new MyBatisQueryPlugin());
        configuration.addInterceptor(new MyBatisUpdatePlugin());
        configuration.addMapper(AccountDao.class);
        configuration.addMapper(NoticeDao.class);
        sessionFactory = new SqlSessionFactoryBuilder().build(configuration);
        // This must run while the Spring context still holds the listeners and the strategy, and
        // after the mappers are configured. It registers the generated SQL for the po package that
        // IBaseDao looks up.
        new Initialization("com.pelmetro.framework.repositories.po", true);
        context.close();
    }

    @BeforeEach
    void open() {
        // Autocommit makes each write visible at once to row and execute, which use separate
        // connections.
        session = sessionFactory.openSession(true);
        accountDao = session.getMapper(AccountDao.class);
        EVENTS.clear();
    }

    @AfterEach
    void close() {
        session.close();
        // The switches are global, so they are put back to optimisation off and null updates on,
        // the state the other tests assume.
        CyclePoCache.setIsOptimizationUpdate(false);
        CyclePoCache.setIsNullUpdate(true);
    }

    private static void execute(String sql) throws Exception {
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /**
     * name, age, is_vip, balance of the row, as the database holds them.
     */
    private static String row(long id) throws Exception {
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT * FROM `t_account` WHERE `id` = " + id)) {
            // A missing row returns null. A null age prints as "null", a null is_vip reads as
            // false, and DECIMAL(10,2) keeps scale 2, so 100 reads back as "100.00".
            return rs.next() ? rs.getString("name") + "," + rs.getObject("age") + "," + rs.getBoolean("is_vip") + "," + rs.getBigDecimal("balance") : null;
        }
    }

    private Account insertAccount(String name, Integer age, String balance) {
        Account account = new Account();
        account.setName(name);
        account.setAge(age);
        account.setBalance(balance == null ? null : new BigDecimal(balance));
        // remark is NotMapped and the table has no column for it, so this value is never stored.
        account.setRemark("not stored");
        account.setUpdatedTime(LocalDateTime.of(2024, 1, 1, 0, 0));
        // insert returns the affected row count, and the generated id is written back into
        // account.
        assertEquals(1, accountDao.insert(account));
        return account;
    }

    @Test
    void insertUpdateDeleteCallListenersInOrder() throws Exception {
        Account account = insertAccount("Ann", 30, "100.00");
        assertNotNull(account.getId());
        // isVip was never set, so the primitive false is what gets inserted.
        assertEquals("Ann,30,false,100.00", row(account.getId()));
        assertEquals(List.of("first added", "audit added Account"), EVENTS);

        EVENTS.clear();
        Account read = accountDao.get(account.getId());
        read.setName("Bob");
        read.setVip(true);
        assertEquals(1, accountDao.update(read));
        assertEquals("Bob,30,true,100.00", row(account.getId()));
        // Only name and isVip differ from the row read back, so age and balance are absent from
        // the reported changes.
        assertEquals(List.of("first modified", "audit modified", "name: Ann -> Bob", "isVip: false -> true"), EVENTS);

        EVENTS.clear();
        assertEquals(1, accountDao.delete(read));
        assertNull(row(account.getId()));
        assertEquals(List.of("first deleted", "audit deleted"), EVENTS);
    }

    @Test
    void storeStrategyReceivesMessageQueuePos() {
        NoticeDao noticeDao = session.getMapper(NoticeDao.class);
        Notice notice = new Notice();
        notice.setContent("hello");
        noticeDao.insert(notice);
        notice.setContent("changed");
        noticeDao.update(notice);
        noticeDao.delete(notice);
        // The repeated delete matches no row, and the expected list holds only one Delete, so it
        // produces no strategy call.
        assertEquals(0, noticeDao.delete(notice));
        assertEquals(List.of("mq Insert hello mailer 5", "mq Modify changed mailer 5", "mq Delete changed mailer 5"), EVENTS);
    }

    @Test
    void optimisedUpdateWritesOnlyChangedColumns() throws Exception {
        CyclePoCache.setIsOptimizationUpdate(true);
        Account account = insertAccount(null, 30, "100.00");
        Account read = accountDao.get(account.getId());
        // This changes age behind the cached copy. The optimised update compares against that
        // copy, where name is null and balance is 100.00, so it sets only name and balance, and
        // age 99 survives.
        execute("UPDATE `t_account` SET `age` = 99 WHERE `id` = " + account.getId());
        read.setName("Zed");
        read.setBalance(null);
        EVENTS.clear();
        accountDao.update(read);
        assertEquals("Zed,99,false,null", row(account.getId()));
        assertEquals(List.of("first modified", "audit modified", "name: null -> Zed", "balance: 100.00 -> null"), EVENTS);

        // once the copy has expired, the update is not compared: every column is written
        read = accountDao.get(account.getId());
        // The copy is replaced by one that expires after 1 second, and the sleep of 1.1 seconds
        // outlasts it. The update then writes every column, so name Zed overwrites 'Other', and no
        // listener event is recorded.
        CacheManage.set(CyclePoCache.getPoCopyKey(read.getId()), read, 1);
        execute("UPDATE `t_account` SET `name` = 'Other' WHERE `id` = " + account.getId());
        Thread.sleep(1100);
        EVENTS.clear();
        read.setBalance(new BigDecimal("5.00"));
        accountDao.update(read);
        assertEquals("Zed,99,false,5.00", row(account.getId()));
        assertEquals(List.of(), EVENTS);

        // nothing changed on a PO without updatedTime
        NoticeDao noticeDao = session.getMapper(NoticeDao.class);
        Notice notice = new Notice();
        notice.setContent("same");
        noticeDao.insert(notice);
        // The entity read back equals the stored row, and the update still reports one affected
        // row.
        assertEquals(1, noticeDao.update(noticeDao.get(notice.getId())));
    }

    @Test
    void notNullUpdateWritesOnlyNonNullColumns() throws Exception {
        // With null updates off, only non-null properties are written. change sets id, name and
        // isVip, the last a primitive that can never be null, so age 30 and balance 100.00 are
        // kept.
        CyclePoCache.setIsNullUpdate(false);
        Account account = insertAccount("Ann", 30, "100.00");
        Account change = new Account();
        change.setId(account.getId());
        change.setName("Eve");
        change.setVip(true);
        accountDao.update(change);
        assertEquals("Eve,30,true,100.00", row(account.getId()));
    }

    @Test
    void queryPluginCachesOneRowCopies() {
        Account account = insertAccount("Ann", 30, "1.00");
        String key = CyclePoCache.getPoCopyKey(account.getId());
        accountDao.getWithoutCopy(account.getId());
        // The copy-free query leaves the cache empty under this key, and the plain get that
        // follows fills it.
        assertNull(CacheManage.get(key, Account.class));
        accountDao.get(account.getId());
        assertEquals("Ann", CacheManage.get(key, Account.class).getName());
        assertNull(accountDao.maxAge("nobody"));
    }
}
