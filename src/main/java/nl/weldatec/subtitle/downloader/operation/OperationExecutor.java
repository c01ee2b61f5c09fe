/*
 * Runs an Operation: onStart is called at once on the caller's thread, then execute runs on the IO
 * dispatcher through ScopedTaskRunner. The result goes to the operation's onFinished. An exception
 * goes first to the caller's error handler, if any, and then always to the operation's own
 * handleError.
 */
package nl.weldatec.subtitle.downloader.operation;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Named;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.util.ScopedTaskRunner;

public class OperationExecutor {
    private final CoroutineScope mainScope;
    private final CoroutineDispatcher ioDispatcher;

    @Inject
    public OperationExecutor(@Named("mainScope") final CoroutineScope mainScope,
                             @Named("ioDispatcher") final CoroutineDispatcher ioDispatcher) {
        this.mainScope = mainScope;
        this.ioDispatcher = ioDispatcher;
    }

    public <RETURNVALUE, DTO extends OperationDto> void executeOperation(Operation<RETURNVALUE, DTO> operation, DTO param) {
        // Passes a null error handler, so only the operation's own handleError sees failures.
        executeOperation(operation, param, null);
    }

    public <RETURNVALUE, DTO extends OperationDto> void executeOperation(final Operation<RETURNVALUE, DTO> operation,
                                                                         final DTO param,
                                                                         ErrorHandler errorHandler) {
        // The dialog and onStart listener run before the task is launched, so they always come
        // before any result or error callback.
        onStart(operation, param);
        ScopedTaskRunner.launch(mainScope, ioDispatcher, new Callable<RETURNVALUE>() {
            @Override
            public RETURNVALUE call() throws Exception {
                return operation.execute(param);
            }
        }, new ResultListener<RETURNVALUE>() {
            @Override
            public void onResult(RETURNVALUE result) {
                OperationExecutor.this.onFinished(operation, result, param);
            }
        }, new ErrorHandler() {
            @Override
            public void onError(Exception e) {
                OperationExecutor.this.handleError(operation, errorHandler, e);
            }
        });
    }

    <DTO extends OperationDto> void onStart(Operation operation, DTO param) {
        operation.onStart(param);
    }

    <RETURNVALUE, DTO extends OperationDto> void onFinished(Operation<RETURNVALUE, DTO> operation, RETURNVALUE result, DTO param) {
        operation.onFinished(param, result);
    }

    /**
     * The caller's handler cannot stop handleError; both run, caller first.
     */
    void handleError(Operation operation, ErrorHandler errorHandler, Exception e) {
        if (errorHandler != null) {
            errorHandler.onError(e);
        }
        operation.handleError(e);
    }
}
