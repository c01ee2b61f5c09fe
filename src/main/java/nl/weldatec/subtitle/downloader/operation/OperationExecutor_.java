/*
 * Extends OperationExecutor so that an operation's body starts on a background thread while its
 * lifecycle callbacks reach the main thread. executeOperation hands the parent's work to the
 * AndroidAnnotations background executor, and onStart, onFinished and handleError post the
 * parent's versions to the main looper. The parent is given a new MainScope and the
 * kotlinx.coroutines IO dispatcher. Each getInstance_ call returns a new executor with its own
 * scope.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class OperationExecutor_ extends OperationExecutor {
  private Context context_;

  private Object rootFragment_;

  private OperationExecutor_(Context context_) {
    // MainScope() creates a separate scope for each instance, so cancelling one executor's scope
    // leaves the scopes of other executors running.
    super(CoroutineScopeKt.MainScope(), Dispatchers.getIO());
    this.context_ = context_;
    init_();
  }

  private OperationExecutor_(Context context_, Object rootFragment_) {
    super(CoroutineScopeKt.MainScope(), Dispatchers.getIO());
    this.context_ = context_;
    this.rootFragment_ = rootFragment_;
    init_();
  }

  public static OperationExecutor_ getInstance_(Context context_) {
    return new OperationExecutor_(context_);
  }

  public static OperationExecutor_ getInstance_(Context context_, Object rootFragment_) {
    return new OperationExecutor_(context_, rootFragment_);
  }

  /**
   * Does nothing, so rebind changes only context_.
   */
  private void init_() {
  }

  public void rebind(Context context_) {
    this.context_ = context_;
    init_();
  }

  @Override
  <DTO extends OperationDto> void onStart(final Operation operation, final DTO operationDto) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OperationExecutor_.super.onStart(operation, operationDto);
      }
    }, 0);
  }

  @Override
  <RETURNVALUE, DTO extends OperationDto> void onFinished(
      final Operation<RETURNVALUE, DTO> operation, final RETURNVALUE result, final DTO operationDto) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OperationExecutor_.super.onFinished(operation, result, operationDto);
      }
    }, 0);
  }

  @Override
  void handleError(final Operation operation, final ErrorHandler errorHandler,
      final Exception error) {
    // Moves the parent's handleError, and whatever it does with errorHandler, onto the main
    // thread, like the other callbacks.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OperationExecutor_.super.handleError(operation, errorHandler, error);
      }
    }, 0);
  }

  @Override
  public <RETURNVALUE, DTO extends OperationDto> void executeOperation(
      final Operation<RETURNVALUE, DTO> operation, final DTO operationDto,
      final ErrorHandler errorHandler) {
    // The caller returns without waiting for the operation. A throwable escaping the parent's
    // executeOperation is passed to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          OperationExecutor_.super.executeOperation(operation, operationDto, errorHandler);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
