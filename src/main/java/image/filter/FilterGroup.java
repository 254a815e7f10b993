/*
 * Chains filters so each one renders into its own offscreen buffer and the next one reads from it,
 * and returns the last buffer. The constructor calls updateFilters, which flattens nested groups
 * into one list. applyFilters sizes the buffers from the input, binds each one through the render
 * context and leaves the drawing to a caller-supplied FilterStep. It remembers the input and
 * output so a repeat call can return the earlier result.
 */
package image.filter;

import java.util.ArrayList;
import java.util.List;

import image.gl.buffer.FrameBuffer;
import image.gl.buffer.OffscreenBuffer;
import image.gl.buffer.RenderContext;
import image.gl.util.GlLog;

public class FilterGroup extends BaseFilter {

  private static final String TAG = "FilterGroup";
  /**
   * One buffer per flattened filter, kept in the same order as filters.
   */
  private final List<OffscreenBuffer> buffers = new ArrayList<>();
  protected List<FilterNode> initialFilters;
  protected List<FilterNode> filters;
  private FrameBuffer lastInput;
  private FrameBuffer cachedOutput;

  public FilterGroup(final List<FilterNode> filters) {
    this.initialFilters = filters;
    updateFilters();
  }

  /**
   * Frees the old buffers first, then allocates each new one at the input's width and height.
   */
  private void initBuffers(final FrameBuffer input) {
    releaseBuffers();
    for (int i = 0; i < filters.size(); i++) {
      final OffscreenBuffer buffer =
          new OffscreenBuffer(input.getWidth(), input.getHeight(), false);
      buffers.add(buffer);
    }
  }

  private void releaseBuffers() {
    for (final OffscreenBuffer buffer : buffers) {
      buffer.release();
    }
    buffers.clear();
  }

  public List<FilterNode> getFilters() {
    return filters;
  }

  @Override
  public void destroy() {
    super.destroy();
    GlLog.log(TAG, "destroy");
    releaseBuffers();
  }

  /**
   * Rebuilds filters in place, recursing into nested groups. A null initialFilters leaves filters
   * untouched. Later changes to initialFilters are only picked up by another call.
   */
  public void updateFilters() {
    if (initialFilters == null) {
      return;
    }

    if (filters == null) {
      filters = new ArrayList<>();
    } else {
      filters.clear();
    }

    // Nested groups are flattened into this group's filter list
    for (final FilterNode filter : initialFilters) {
      if (filter instanceof FilterGroup) {
        final FilterGroup filterGroup = (FilterGroup) filter;
        filterGroup.updateFilters();
        final List<FilterNode> nestedFilters = filterGroup.getFilters();
        if (nestedFilters != null && !nestedFilters.isEmpty()) {
          filters.addAll(nestedFilters);
        }
      } else {
        filters.add(filter);
      }
    }
  }

  public FrameBuffer applyFilters(final FrameBuffer inputFrameBuffer,
                                  final RenderContext renderContext,
                                  final FilterStep filterStep) {
    // The same offscreen input, when not dirty, short-circuits to the cached result once one
    // exists.
    if (inputFrameBuffer instanceof OffscreenBuffer) {
      // An offscreen input must also have its dirty flag clear. Any other input is matched by
      // identity alone, so new content drawn into the same buffer still returns the cached result.
      if (!((OffscreenBuffer) inputFrameBuffer).isDirty() && lastInput == inputFrameBuffer
          && cachedOutput != null) {
        return cachedOutput;
      }
    } else if (lastInput == inputFrameBuffer && cachedOutput != null) {
      return cachedOutput;
    }

    // A different input instance forces reallocation even when its size is the same.
    if (buffers.size() != filters.size() || lastInput != inputFrameBuffer) {
      initBuffers(inputFrameBuffer);
    }

    lastInput = inputFrameBuffer;

    FrameBuffer inputBuffer = inputFrameBuffer;
    final int bufferCount = buffers.size();
    for (int i = 0; i < bufferCount; i++) {
      final OffscreenBuffer outputBuffer = buffers.get(i);
      final FilterNode filter = filters.get(i);

      renderContext.bind(outputBuffer);
      // The flag is true only for the first filter, which reads the caller's input. With three
      // filters, buffer 0 reads the input, buffer 1 reads buffer 0, and buffer 2 reads buffer 1
      // and is returned. With no filters, the input itself is returned and cached.
      filterStep.applyStep(inputBuffer, filter, i == 0);
      renderContext.unbind();
      inputBuffer = outputBuffer;
    }

    cachedOutput = inputBuffer;

    return inputBuffer;
  }

  public interface FilterStep {

    void applyStep(FrameBuffer inputBuffer, FilterNode filter, boolean firstFilter);
  }


}
