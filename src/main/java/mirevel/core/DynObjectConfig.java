/*
 * Runs annotated configuration methods on a list of modules, each given either as a class to
 * instantiate or as a ready object. config seeds the logger and this instance into the context and
 * builds the module objects. It then calls the @BeforeConfig methods in list order, the @Config
 * methods in reverse order, and the @AfterConfig methods in list order. After module creation and
 * after each phase, it throws ErrorsException if any errors were recorded. The modules array
 * exists only while config runs, and the static CallAnnotatedMethod reaches it through the
 * instance seeded into the context.
 */
package mirevel.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.lang.annotation.Annotation;
import java.util.List;

import mirevel.annotations.AfterConfig;
import mirevel.annotations.BeforeConfig;
import mirevel.annotations.Config;
import mirevel.context.Context;
import mirevel.engine.context.Err;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;
import mirevel.util.MethodUtils;

/**
 * 管理模块配置过程中依据注解进行配置功能，添加配置模块以及配置过程注解调用的方法
 */
public class DynObjectConfig {

	/**
	 * Holds Class entries and plain objects in insertion order; the entry at index i becomes
	 * modules[i].
	 */
	protected List moduleClasses = Lists.newArrayList();

	/**
	 * Set by config and reset to null in its finally block, so it is null whenever config is not
	 * running.
	 */
	protected Object[] modules;

	protected ILog logger;

	/**
	 * 添加配置业务模块
	 * 
	 * @param c
	 *            配置业务模块
	 */
	public void addModuleClass(Class c) {
		moduleClasses.add(c);
	}
	
	public void addModuleObject(Object cfg){
		moduleClasses.add(cfg);
	}

	/**
	 * 检查模块配置过程中是否存在错误
	 * 
	 * @param msg 存在错误时异常的描述信息
	 * @throws ErrorsException
	 */
	protected void checkError(String msg) throws ErrorsException {
		if (Err.hasErrors()) {
			ErrorsException e = Err.toException(msg);
			throw e;
		}
	}

	/**
	 * 调用配置之前的注解方案
	 * 
	 * @throws ErrorsException
	 */
	protected void beforeConfig() throws ErrorsException {
		callAnnotatedMethod(BeforeConfig.class);
	}

	/**
	 * 对所有模块的对应注解的方法进行调用
	 * 
	 * @param ac
	 *            注解类型
	 * @throws ErrorsException
	 */
	protected void callAnnotatedMethod(Class<? extends Annotation> ac)
			throws ErrorsException {

		logger.info("开始调用注释方法@%s......", ac.getSimpleName());
		// Entries whose instantiation failed stay null and are skipped, since their error is
		// already recorded.
		for (Object m : modules) {
			if (m != null) {
				MethodUtils.callAnnotatedMethod(m, ac);
			}
		}

		// Errors from every module are gathered first, so one failing module does not stop the
		// others in the same phase.
		checkError("call " + ac.getName() + "失败!");
		logger.info("完成调用注释方法@%s", ac.getSimpleName());
	}

	/**
	 * 调用模块的配置方法
	 * 
	 * @throws ErrorsException
	 */
	protected void middleConfig() throws ErrorsException {
		logger.info("calling @Config method......");
		// Runs from last to first: with modules [A, B], B's @Config runs before A's, unlike the
		// before and after phases.
		for (int i = modules.length - 1; i >= 0; i--) {
			Object m = modules[i];
			if (m != null) {
				MethodUtils.callAnnotatedMethod(m, Config.class);
			}
		}

		checkError("@Config 失败！");
	}

	/**
	 * 调用模块的配置之后注解的方法调用
	 * 
	 * @throws ErrorsException
	 */
	protected void afterConfig() throws ErrorsException {
		callAnnotatedMethod(AfterConfig.class);
	}

	protected Object[] createModuleObjects() {
		Object[] modules = new Object[moduleClasses.size()];
		for (int i = 0, size = modules.length; i < size; i++) {
			Object cfg=moduleClasses.get(i);
			if(cfg instanceof Class){
				Class c = (Class) cfg;
				try {
					// Needs an accessible no-arg constructor; on failure the slot stays null and
					// the error is recorded rather than thrown, to be raised by the checkError
					// after creation.
					modules[i] = c.newInstance();
					logger.info("loading module " + c.getName());
				} catch (Exception e) {
					Err.addError(e, "create module instance %s failed!", c);
				}
			}else{
				modules[i]=cfg;
			}
		}
		return modules;
	}

	/**
	 * 进行模块配置方案的执行
	 * 
	 * @param logger 配置过程日志
	 * @param obj 配置过程所用根动态对象
	 * @throws mirevel.exception.ErrorsException 当配置期间出现错误时抛出本异常
	 */
	public void config(ILog logger, DynObject obj)
			throws mirevel.exception.ErrorsException {
		// The logger must be set first because module creation and every phase log through it.
		Preconditions.checkState(logger != null, "Config DynObject必须先设置好Logger!!!");
		this.logger = logger;
		StringBuilder sb = new StringBuilder();
		// Only class entries are listed; objects added directly do not appear in this log line.
		for (Object cfg : moduleClasses) {
			if(cfg instanceof Class){
				Class mclass = (Class) cfg;
				sb.append("\n\t").append(mclass.getName());
			}
		}
		logger.info("配置模块列表如下:%s", sb);
		Context.enter(obj);
		try {
			Err.enter();
			Context.seed(ILog.class, logger);
			Context.seed(DynObjectConfig.class, this);

			modules = createModuleObjects();
			checkError("创建模块对象失败！");

			beforeConfig();

			middleConfig();

			afterConfig();
		} finally {
			// Runs even when a phase throws, and clearing modules keeps the module objects from
			// outliving this call.
			Context.exit();
			modules = null;
		}
	}

	/**
	 * Looks up the instance seeded under DynObjectConfig.class in the current context and runs the
	 * given annotation's methods across its modules.
	 */
	public static void CallAnnotatedMethod(Class<? extends Annotation> ac)
			throws ErrorsException {
		DynObjectConfig config = Context.getInstance(DynObjectConfig.class);
		config.callAnnotatedMethod(ac);
	}

	/**
	 * 根据模块配置class集合创建配置实例
	 * @param objects 模块配置class集合，该参数为对象时可直接使用对象
	 * @return 配置实例
	 */
	public static DynObjectConfig configure(Object... objects) {
		DynObjectConfig config = new DynObjectConfig();
		for (Object obj : objects) {
			// A null argument is not a Class, so it is added as an object and its module slot is
			// later skipped as null.
			if (obj instanceof Class) {
				config.addModuleClass((Class) obj);
			} else {
				config.addModuleObject(obj);
			}
		}
		return config;
	}
}
