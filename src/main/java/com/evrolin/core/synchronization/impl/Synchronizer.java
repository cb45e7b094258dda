package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.filesystem.FileSystem;
import com.evrolin.core.synchronization.ISynchronizer;
import com.evrolin.core.synchronization.ParserListener;
import com.evrolin.core.synchronization.impl.report.SynchronizationReport;
import com.evrolin.core.synchronization.parser.DirectoryParser;
import com.evrolin.core.synchronization.parser.FileParser;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Walks a file system from its root with a thread pool; tasks only parse, and all listeners run on
 * the thread calling synchronize().
 */
public class Synchronizer<F extends File> implements ISynchronizer<F> {

	static Logger logger = Logger.getLogger(Synchronizer.class);
	
	private List<FileParserEntry<F, ?>> fileParsers;
	private List<DirectoryParserEntry<F, ?>> directoryParsers;
	private FileSystem<F> source;

	private ExecutorService parsingPool;
	private final int threadCount;

	/**
	 * One thread by default, so tasks run one at a time.
	 */
	private static final int DEFAULT_THREAD_COUNT = 1;
	
	/**
	 * This context is used by the threads to exchange senseful information 
	 * and data.
	 */
	protected class Context {
		
		private SynchronizationReport report = new SynchronizationReport();
		/**
		 * Counts tasks submitted but not yet taken; synchronize() loops while it is above zero.
		 */
		private AtomicInteger poolSize = new AtomicInteger();
		private FileSystem<F> fs;
		private ExecutorCompletionService<Result<?, F>> completionService;
		
		protected Context(FileSystem<F> fs) {
			this.completionService = new ExecutorCompletionService<Result<?, F>>(
					parsingPool);
			this.fs = fs;
		}
		
		protected SynchronizationReport getReport() {
			return report;
		}
		
		protected void parseDirectory(F dir) {
			// increment the pool size first!
			// to avoid denial of access due to poolSize
			poolSize.incrementAndGet();
			this.completionService.submit(new DirectoryTask<F>(dir, this));
		}
		
		/**
		 * Counted before submit, as in parseDirectory.
		 */
		protected void parseFile(F file) {
			poolSize.incrementAndGet();
			this.completionService.submit(new FileTask<F>(file, this));
		}
		
		protected boolean hasResult() {
			return this.poolSize.get()>0;
		}

		protected FileSystem<F> getSource() {
			return this.fs;
		}

		protected Result<?, F> getNextResult() throws InterruptedException,
				ExecutionException {
			// Blocks until some task finishes; an exception escaping a task surfaces here as
			// ExecutionException.
			Result<?, F> result = this.completionService.take().get();
			// Decremented only after take(). A finished task counted its queued children before it
			// completed, so the count cannot reach zero early.
			this.poolSize.decrementAndGet();
			return result;
		}
		
		protected List<DirectoryParserEntry<F,?>> getDirectoryParsers() {
			return directoryParsers;
		}
		
		protected List<FileParserEntry<F,?>> getFileParsers() {
			return fileParsers;
		}
	}
	
	/**
	 * Creates a synchronizer parsing with the given number of threads
	 * @param source The file system to synchronize
	 * @param threadCount The number of parsing threads
	 * @return The new synchronizer
	 */
	public static <F extends File> Synchronizer<F> create(FileSystem<F> source, int threadCount) {
		// threadCount must be at least 1, otherwise synchronize() fails when creating the pool.
		return new Synchronizer<F>(source, threadCount);
	}
	
	/**
	 * Creates a synchronizer parsing with the default number of threads
	 * @param source The file system to synchronize
	 * @return The new synchronizer
	 */
	public static <F extends File> Synchronizer<F> create(FileSystem<F> source) {
		return new Synchronizer<F>(source, DEFAULT_THREAD_COUNT);
	}
	
	private Synchronizer(FileSystem<F> source, int threadCount) {
		this.source = source;
		fileParsers = new LinkedList<FileParserEntry<F,?>>();
		directoryParsers = new LinkedList<DirectoryParserEntry<F,?>>();
		this.threadCount = threadCount;
	}
	
	@Override
	public SynchronizationReport synchronize() throws Exception {
		
		long start = System.currentTimeMillis();
		
		// each run has its own pool, shut down at its end
		this.parsingPool = Executors.newFixedThreadPool(threadCount);
		
		// creates the context, which will stores threads' output and tools
		Context ctx = new Context(source);
		
		// initialize the report
		ctx.getReport().setStartedAt(new Date());
		ctx.getReport().setSource(source.getLabel());
		
		// parse root directory (the rest will be parsed recursively)
		ctx.parseDirectory(source.getFile("/"));
		
		// Ends only when every submitted task, including those queued by other tasks, has been
		// taken.
		while(ctx.hasResult()) {
			// the method call is blocking
			Result<?, F> result = ctx.getNextResult();

			if(result!=null) {
				result.notifyListener();
			}
		}
		
		parsingPool.shutdown();
		
		long end = System.currentTimeMillis();
		// (end-start)/1000 is long division, so the duration is whole seconds, truncated; e.g.
		// 2999 ms gives 2.
		ctx.getReport().setDuration(Math.round((end-start)/1000));
		
		return ctx.getReport();
	}

	@Override
	public <R> void addParser(DirectoryParser<R> parser, ParserListener<?> listener) {
		// Unchecked cast: a listener not accepting the parser's result type fails only when
		// notified, as an error logged by notifyListener.
		directoryParsers.add(new DirectoryParserEntry<F, R>(parser, (ParserListener<R>) listener));
	}
	
	@Override
	public <R> void addParser(FileParser<R> parser, ParserListener<?> listener) {
		// Same unchecked cast as for directory parsers.
		fileParsers.add(new FileParserEntry<F, R>(parser, (ParserListener<R>) listener));
	}
	
	/**
	 * Returns the file system associated with this synchronizer
	 * @return The file system being synchronized
	 */
	protected FileSystem<F> getSource() {
		return source;
	}
}
