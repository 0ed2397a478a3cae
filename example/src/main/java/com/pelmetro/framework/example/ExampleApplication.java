/*
 * Assembles the framework as an application would and prints what happens. main sets the JSON
 * adapter and logger and opens a Spring context with the listener and the strategy. It then
 * creates the H2 schema, configures MyBatis with both plugins and runs Initialization on the
 * Customer package. Next it inserts two customers, reads one back and updates it, deletes the
 * other, maps the updated one to a DTO and logs it. Finally it prints the Help result. The context
 * stays open for the whole run and closes with the try block, so listener and strategy output
 * appear during the writes.
 */
package com.pelmetro.framework.example;

import com.pelmetro.framework.achieve.expands.JsonSerializerManage;
import com.pelmetro.framework.achieve.expands.LoggerAdapter;
import com.pelmetro.framework.achieve.expands.Mapper;
import com.pelmetro.framework.apiDocumentation.web.Help;
import com.pelmetro.framework.core.agent.ILog;
import com.pelmetro.framework.core.agent.JsonSerializer;
import com.pelmetro.framework.core.agent.SpringContextUtils;
import com.pelmetro.framework.example.po.Customer;
import com.pelmetro.framework.example.web.CustomerController.CustomerDto;
import com.pelmetro.framework.mybatis.dao.IBaseDao;
import com.pelmetro.framework.mybatis.po.ITableStoreStrategy;
import com.pelmetro.framework.mybatis.po.tableClassification.MessageModel;
import com.pelmetro.framework.mybatis.po.tableClassification.TableTypes;
import com.pelmetro.framework.mybatis.redundancies.ChangedPropertyCollection;
import com.pelmetro.framework.mybatis.redundancies.EntityListener;
import com.pelmetro.framework.mybatis.redundancies.ISourceListener;
import com.pelmetro.framework.mybatis.redundancies.RedundancyCache;
import com.pelmetro.framework.repositories.Initialization;
import com.pelmetro.framework.repositories.MyBatisQueryPlugin;
import com.pelmetro.framework.repositories.MyBatisUpdatePlugin;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例：按应用的方式组装框架，演示持久化、监听、映射、日志与API帮助
 */
public class ExampleApplication {

    /**
     * Column names are underscore forms of the Customer properties, matching the true flag given
     * to Initialization and the underscore-to-camel mapping on reads.
     */
    private static final String SCHEMA = "CREATE TABLE `customer` (`id` BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "`name` VARCHAR(50), `level` INT, `updated_time` TIMESTAMP)";

    public interface CustomerDao extends IBaseDao<Customer> {
        @Select("SELECT * FROM `customer` WHERE `id` = #{id}")
        Customer get(long id);
    }

    @EntityListener(Customer.class)
    public static class CustomerListener implements ISourceListener {
        /**
         * With a single listener for Customer, order 0 has no other listener to rank against.
         */
        public int getOrder() {
            return 0;
        }

        public void OnSourceAdded(Object entity, Class<?> targetClass) {
            System.out.println("listener: added " + ((Customer) entity).getName() + " #" + ((Customer) entity).getId());
        }

        public void OnSourceModified(Object entity, ChangedPropertyCollection changedProperties, Class<?> targetClass) {
            for (String name : new String[]{"name", "level"}) {
                // hasProperty is checked first, because getProperty for an unchanged property
                // gives nothing to print.
                if (changedProperties.hasProperty(name)) {
                    System.out.println("listener: modified " + name + " " + changedProperties.getProperty(name).getOldParam()
                            + " -> " + changedProperties.getProperty(name).getNewParam());
                }
            }
        }

        public void OnSourceDeleted(Object entity, Class<?> targetClass) {
            System.out.println("listener: deleted " + ((Customer) entity).getName());
        }
    }

    public static class QueueStrategy implements ITableStoreStrategy {
        public TableTypes getTableType() {
            return TableTypes.MQ;
        }

        public void Insert(Object entity) {
            send("Insert", entity);
        }

        public void Delete(Object entity) {
            send("Delete", entity);
        }

        public void Modify(Object entity) {
            send("Modify", entity);
        }

        /**
         * The message model is looked up per entity, and the entity is serialized to JSON with the
         * adapter set at the start of main.
         */
        private void send(String action, Object entity) {
            MessageModel model = RedundancyCache.getMessageModel(entity);
            System.out.println("strategy: " + action + " " + JsonSerializer.serialize(entity) + " to " + model.getConsumerName());
        }
    }

    public static void main(String[] args) throws Exception {
        JsonSerializer.setAdapter(new JsonSerializerManage(true));
        ILog log = new LoggerAdapter().getLogger(ExampleApplication.class);
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                SpringContextUtils.class, CustomerListener.class, QueueStrategy.class)) {
            // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the schema connection
            // closes, since the unpooled source opens a fresh connection each time.
            UnpooledDataSource dataSource = new UnpooledDataSource("org.h2.Driver",
                    "jdbc:h2:mem:example;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1", null, null);
            // The table must exist before any mapper call, and it is created on its own
            // short-lived connection.
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
                statement.execute(SCHEMA);
            }
            Configuration configuration = new Configuration(new Environment("example", new JdbcTransactionFactory(), dataSource));
            configuration.setMapUnderscoreToCamelCase(true);
            configuration.addInterceptor(new MyBatisQueryPlugin());
            configuration.addInterceptor(new MyBatisUpdatePlugin());
            configuration.addMapper(CustomerDao.class);
            SqlSessionFactory sessionFactory = new SqlSessionFactoryBuilder().build(configuration);
            // This runs after the mapper is added and while the context holding the listener and
            // the strategy is open, so both are present for the writes that follow.
            new Initialization(Customer.class.getPackage().getName(), true);

            // Autocommit means every write is committed as it runs, with no explicit commit.
            try (SqlSession session = sessionFactory.openSession(true)) {
                CustomerDao customerDao = session.getMapper(CustomerDao.class);
                Customer ann = new Customer("Ann", 1);
                customerDao.insert(ann);
                Customer bob = new Customer("Bob", 2);
                customerDao.insert(bob);
                // Reading the row back through the mapper lets the query plugin cache a copy, as
                // the tests show for get, before the update.
                Customer customer = customerDao.get(ann.getId());
                customer.setName("Anna");
                customer.setLevel(3);
                customerDao.update(customer);
                // bob's id was filled by the generated key on insert, which the DELETE WHERE
                // clause needs.
                customerDao.delete(bob);

                // The DTO is mapped from the updated customer, so it carries the name Anna and
                // level 3.
                CustomerDto dto = new Mapper().map(customer, CustomerDto.class);
                log.info("mapped customer to dto: {}", JsonSerializer.serialize(dto));
            }
            // This runs after the session has closed but while the context is still open.
            System.out.println("help: " + JsonSerializer.serialize(new Help(CustomerDto.class.getPackage().getName(), null).action(null, null)));
        }
    }
}
