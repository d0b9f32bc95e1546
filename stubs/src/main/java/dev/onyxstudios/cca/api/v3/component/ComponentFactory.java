// Stand-in for Cardinal Components API's ComponentFactory: makes a provider's component from the provider.
package dev.onyxstudios.cca.api.v3.component;

@FunctionalInterface
public interface ComponentFactory<T, C extends Component> {
    C createComponent(T provider);
}
