// Stand-in for ultra-ptr's PtrIndicator (the pull position handed to UI handlers).
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {
}
