/*
 * Builds the app's dependency graph from one required Application and three modules. initialize
 * wires each provider after the providers it depends on, and the network, API, preference,
 * database and resources objects are cached so each is created once per component.
 * inject(AndroidApp) installs the dispatching injectors and hands the core Retrofit to the app.
 * When one of the four mapped activities, or the MisVehiculos fragment inside MainActivity, is
 * injected, its builder creates a small subcomponent. That subcomponent fills in the fragment
 * injectors, a ViewModelFactory and the shared PreferenceUtility.
 */
package com.rentevex.track.di.components;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;

import com.brimetix.asistencia.common.ResourcesUtility;
import com.brimetix.asistencia.di.ActivityBuilder_BindAddDeviceOldActivity;
import com.brimetix.asistencia.di.modules.ApiModule;
import com.brimetix.asistencia.di.modules.ApiModule_AuthenticatorPegasusApiFactory;
import com.brimetix.asistencia.di.modules.UtilModule;
import com.brimetix.asistencia.di.modules.UtilModule_ProvideDatabaseHandlerFactory;
import com.brimetix.asistencia.di.modules.UtilModule_ProvidePreferenceFactory;
import com.brimetix.asistencia.di.modules.UtilModule_ProvideResourcesFactory;
import com.brimetix.asistencia.factory.ViewModelFactory;
import com.rentevex.track.AndroidApp;
import com.rentevex.track.DatabaseHandler;
import com.rentevex.track.MainActivity;
import com.rentevex.track.MainActivity_MembersInjector;
import com.rentevex.track.MisVehiculos;
import com.rentevex.track.MisVehiculos_MembersInjector;
import com.rentevex.track.di.modules.FragmentModule_BindMisVehiculos;
import com.rentevex.track.di.modules.NetworkModule;
import com.rentevex.track.di.modules.NetworkModule_GetAuthRetrofitFactory;
import com.rentevex.track.di.modules.NetworkModule_GetCoreRetrofitFactory;
import com.rentevex.track.di.modules.NetworkModule_GetLoggingInterceptorFactory;
import com.rentevex.track.di.modules.NetworkModule_GetOkHttpFactory;
import com.rentevex.track.di.modules.NetworkModule_GetOkHttpTimeoutFactory;
import com.rentevex.track.utils.PreferenceUtility;
import com.rentevex.track.view.device.AddDeviceOldActivity;
import com.rentevex.track.view.device.AddDeviceOldActivity_MembersInjector;
import com.rentevex.track.view.device.AddDeviceViewModel;
import com.rentevex.track.view.device.AddDeviceViewModel_Factory;
import com.rentevex.track.view.login.AuthApi;
import com.rentevex.track.view.login.AuthController_Factory;
import com.rentevex.track.view.login.LoginActivity;
import com.rentevex.track.view.login.LoginViewModel;
import com.rentevex.track.view.login.LoginViewModel_Factory;
import com.rentevex.track.view.register.RegisterActivity;
import com.rentevex.track.view.register.RegisterViewModel;
import com.rentevex.track.view.register.RegisterViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Each subcomponent-builder provider is a constructor reference, so every get() returns a new
  // builder for the activity being injected.
  private Provider<LoginActivitySubcomponentBuilder> bindLoginActivitySubcomponentBuilderProvider;

  private Provider<RegisterActivitySubcomponentBuilder> bindRegisterActivitySubcomponentBuilderProvider;

  private Provider<MainActivitySubcomponentBuilder> bindMainActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindAddDeviceOldActivity.AddDeviceOldActivitySubcomponent.Builder>
      addDeviceOldActivitySubcomponentBuilderProvider;

  // Returns the same Application instance that was passed to Builder.application.
  private Provider<Application> applicationProvider;

  private Provider<OkHttpClient.Builder> getOkHttpTimeoutProvider;

  private Provider<HttpLoggingInterceptor> getLoggingInterceptorProvider;

  private Provider<OkHttpClient> getOkHttpProvider;

  private Provider<Retrofit> getAuthRetrofitProvider;

  private Provider<Retrofit> getCoreRetrofitProvider;

  private Provider<AuthApi> authenticatorPegasusApiProvider;

  private Provider<PreferenceUtility> providePreferenceProvider;

  private Provider<DatabaseHandler> provideDatabaseHandlerProvider;

  // This provider is not wrapped in DoubleCheck like its neighbours, so it does not cache what it
  // returns.
  private AuthController_Factory authControllerProvider;

  private Provider<ResourcesUtility> provideResourcesProvider;

  // Shared by every ViewModelFactory this component builds. Unlike the login and register
  // providers, it is not created per activity.
  private AddDeviceViewModel_Factory addDeviceViewModelProvider;

  // Only Builder.build calls this, after checking that the application is set.
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Maps each of the four injectable activity classes to its builder provider. The raw casts let
  // each concrete builder provider stand where the map expects a provider of
  // AndroidInjector.Factory. An activity missing from this map cannot be injected through the
  // app's activity injector.
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(4)
        .put(LoginActivity.class, (Provider) bindLoginActivitySubcomponentBuilderProvider)
        .put(RegisterActivity.class, (Provider) bindRegisterActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) bindMainActivitySubcomponentBuilderProvider)
        .put(AddDeviceOldActivity.class, (Provider) addDeviceOldActivitySubcomponentBuilderProvider)
        .build();
  }

  // Creates an injector with no factories. It is used wherever a type has no bindings, such as
  // receivers, services, content providers and the fragments of most activities.
  private static <T> DispatchingAndroidInjector<T> getEmptyDispatchingAndroidInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>>emptyMap());
  }

  // Builds a new factory map with three entries on each call. The login and register providers
  // come from the calling subcomponent, so they are cached per activity, while the AddDevice entry
  // is the component-wide unscoped factory.
  private ViewModelFactory getViewModelFactory(Provider<LoginViewModel> loginViewModelProvider,
      Provider<RegisterViewModel> registerViewModelProvider) {
    return new ViewModelFactory(
        MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
            .put(LoginViewModel.class, (Provider) loginViewModelProvider)
            .put(RegisterViewModel.class, (Provider) registerViewModelProvider)
            .put(AddDeviceViewModel.class, (Provider) addDeviceViewModelProvider)
            .build());
  }

  // The order matters because each factory takes the provider fields assigned before it. For
  // example, getOkHttpProvider needs the timeout and logging providers, and both Retrofit
  // providers need getOkHttpProvider. Moving a line above its inputs would pass null into a
  // factory.
  private void initialize(final Builder builder) {
    this.bindLoginActivitySubcomponentBuilderProvider = LoginActivitySubcomponentBuilder::new;
    this.bindRegisterActivitySubcomponentBuilderProvider = RegisterActivitySubcomponentBuilder::new;
    this.bindMainActivitySubcomponentBuilderProvider = MainActivitySubcomponentBuilder::new;
    this.addDeviceOldActivitySubcomponentBuilderProvider = AddDeviceOldActivitySubcomponentBuilder::new;
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck makes each wrapped provider a lazy per-component singleton. The first get()
    // builds the object and later calls return that same instance.
    this.getOkHttpTimeoutProvider =
        DoubleCheck.provider(NetworkModule_GetOkHttpTimeoutFactory.create(builder.networkModule));
    this.getLoggingInterceptorProvider =
        DoubleCheck.provider(NetworkModule_GetLoggingInterceptorFactory.create(builder.networkModule));
    this.getOkHttpProvider = DoubleCheck.provider(NetworkModule_GetOkHttpFactory.create(
        builder.networkModule, getOkHttpTimeoutProvider, getLoggingInterceptorProvider));
    // The auth and core Retrofit instances share the one cached OkHttpClient. Both also receive
    // the Application provider.
    this.getAuthRetrofitProvider = DoubleCheck.provider(NetworkModule_GetAuthRetrofitFactory.create(
        builder.networkModule, getOkHttpProvider, (Provider) applicationProvider));
    this.getCoreRetrofitProvider = DoubleCheck.provider(NetworkModule_GetCoreRetrofitFactory.create(
        builder.networkModule, getOkHttpProvider, (Provider) applicationProvider));
    // AuthApi is created from the auth Retrofit, not the core one.
    this.authenticatorPegasusApiProvider = DoubleCheck.provider(
        ApiModule_AuthenticatorPegasusApiFactory.create(builder.apiModule, getAuthRetrofitProvider));
    this.providePreferenceProvider = DoubleCheck.provider(
        UtilModule_ProvidePreferenceFactory.create(builder.utilModule, applicationProvider));
    this.provideDatabaseHandlerProvider = DoubleCheck.provider(
        UtilModule_ProvideDatabaseHandlerFactory.create(builder.utilModule, applicationProvider));
    // Combines the cached AuthApi, PreferenceUtility and DatabaseHandler into one factory. The
    // view-model factories below take this factory as an input.
    this.authControllerProvider = AuthController_Factory.create(
        authenticatorPegasusApiProvider, providePreferenceProvider, provideDatabaseHandlerProvider);
    this.provideResourcesProvider = DoubleCheck.provider(
        UtilModule_ProvideResourcesFactory.create(builder.utilModule, applicationProvider));
    this.addDeviceViewModelProvider =
        AddDeviceViewModel_Factory.create(authControllerProvider, provideResourcesProvider);
  }

  @Override
  public void inject(AndroidApp arg0) {
    injectDaggerApplication(arg0);
    // Runs after the injectors are installed. It hands the app the cached core Retrofit, which is
    // the same instance every later get() returns.
    arg0.coreRetrofit = getCoreRetrofitProvider.get();
  }

  @Override
  public void inject(DaggerApplication instance) {
    injectDaggerApplication(instance);
  }

  // Installs all five dispatching injectors, but only the activity injector has entries.
  // injectSetInjected runs last, after every injector field is filled.
  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    // Builds a fresh map and injector each time the app is injected.
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance,
        DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
            getMapOfClassOfAndProviderOfFactoryOf()));
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getEmptyDispatchingAndroidInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getEmptyDispatchingAndroidInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getEmptyDispatchingAndroidInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getEmptyDispatchingAndroidInjector());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  // Nothing in this file sets the three modules, so build creates a default instance of each. The
  // Application is the one value that must be supplied.
  private static final class Builder implements AppComponent.Builder {
    private NetworkModule networkModule;

    private ApiModule apiModule;

    private UtilModule utilModule;

    private Application application;

    @Override
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (utilModule == null) {
        this.utilModule = new UtilModule();
      }
      // A missing Application fails here with its class name, and no component is created.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(Application application) {
      // checkNotNull rejects null at the moment it is set, rather than waiting for build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  // The seed is stored only so build can refuse to run without it. The subcomponent created
  // afterwards does not read the seed.
  private final class LoginActivitySubcomponentBuilder extends AndroidInjector.Builder<LoginActivity> {
    private LoginActivity seedInstance;

    @Override
    public AndroidInjector<LoginActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginActivitySubcomponentImpl();
    }

    @Override
    public void seedInstance(LoginActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  // Each activity injection gets a new instance of this class, and so gets its own cached
  // LoginViewModel and RegisterViewModel. The field initializers read providers that initialize
  // has already set on the outer component.
  private final class LoginActivitySubcomponentImpl implements AndroidInjector<LoginActivity> {
    private final Provider<LoginViewModel> loginViewModelProvider = DoubleCheck.provider(
        LoginViewModel_Factory.create(authControllerProvider, provideResourcesProvider));

    private final Provider<RegisterViewModel> registerViewModelProvider = DoubleCheck.provider(
        RegisterViewModel_Factory.create(authControllerProvider, provideResourcesProvider));

    /**
     * LoginActivity has no fragment bindings, so both fragment injectors are empty. Its view-model
     * factory is assigned directly to the field.
     */
    @Override
    public void inject(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      instance.viewModelFactory = getViewModelFactory(loginViewModelProvider, registerViewModelProvider);
    }
  }

  // Has the same shape as the login builder: build throws if no RegisterActivity was seeded.
  private final class RegisterActivitySubcomponentBuilder
      extends AndroidInjector.Builder<RegisterActivity> {
    private RegisterActivity seedInstance;

    @Override
    public AndroidInjector<RegisterActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(RegisterActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterActivitySubcomponentImpl();
    }

    @Override
    public void seedInstance(RegisterActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  // Like the login subcomponent, it keeps per-activity cached login and register view models.
  private final class RegisterActivitySubcomponentImpl implements AndroidInjector<RegisterActivity> {
    private final Provider<LoginViewModel> loginViewModelProvider = DoubleCheck.provider(
        LoginViewModel_Factory.create(authControllerProvider, provideResourcesProvider));

    private final Provider<RegisterViewModel> registerViewModelProvider = DoubleCheck.provider(
        RegisterViewModel_Factory.create(authControllerProvider, provideResourcesProvider));

    @Override
    public void inject(RegisterActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      instance.viewModelFactory = getViewModelFactory(loginViewModelProvider, registerViewModelProvider);
    }
  }

  // Has the same shape as the other builders: build throws if no MainActivity was seeded.
  private final class MainActivitySubcomponentBuilder extends AndroidInjector.Builder<MainActivity> {
    private MainActivity seedInstance;

    @Override
    public AndroidInjector<MainActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl();
    }

    @Override
    public void seedInstance(MainActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  // This is the only activity subcomponent with a fragment binding. MainActivity receives no
  // ViewModelFactory, only the preference singleton.
  private final class MainActivitySubcomponentImpl implements AndroidInjector<MainActivity> {
    private final Provider<FragmentModule_BindMisVehiculos.MisVehiculosSubcomponent.Builder>
        misVehiculosSubcomponentBuilderProvider = MisVehiculosSubcomponentBuilder::new;

    /**
     * A single-entry map, so MisVehiculos is the only support fragment that MainActivity's
     * injector can inject.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              singletonMap(MisVehiculos.class, (Provider) misVehiculosSubcomponentBuilderProvider));
    }

    @Override
    public void inject(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      // This is the component-wide PreferenceUtility, the same instance every other injection
      // point receives.
      MainActivity_MembersInjector.injectPreferenceUtility(instance, providePreferenceProvider.get());
    }

    /**
     * build throws if no MisVehiculos fragment was seeded.
     */
    private final class MisVehiculosSubcomponentBuilder
        extends FragmentModule_BindMisVehiculos.MisVehiculosSubcomponent.Builder {
      private MisVehiculos seedInstance;

      @Override
      public FragmentModule_BindMisVehiculos.MisVehiculosSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(MisVehiculos.class.getCanonicalName() + " must be set");
        }
        return new MisVehiculosSubcomponentImpl();
      }

      @Override
      public void seedInstance(MisVehiculos arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class MisVehiculosSubcomponentImpl
        implements FragmentModule_BindMisVehiculos.MisVehiculosSubcomponent {
      @Override
      public void inject(MisVehiculos instance) {
        // The fragment and its host activity share the same cached PreferenceUtility.
        MisVehiculos_MembersInjector.injectPreferenceUtility(instance, providePreferenceProvider.get());
      }
    }
  }

  // build throws if no AddDeviceOldActivity was seeded.
  private final class AddDeviceOldActivitySubcomponentBuilder
      extends ActivityBuilder_BindAddDeviceOldActivity.AddDeviceOldActivitySubcomponent.Builder {
    private AddDeviceOldActivity seedInstance;

    @Override
    public ActivityBuilder_BindAddDeviceOldActivity.AddDeviceOldActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AddDeviceOldActivity.class.getCanonicalName() + " must be set");
      }
      return new AddDeviceOldActivitySubcomponentImpl();
    }

    @Override
    public void seedInstance(AddDeviceOldActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  // Like the login subcomponent, each activity instance gets its own cached login and register
  // view models.
  private final class AddDeviceOldActivitySubcomponentImpl
      implements ActivityBuilder_BindAddDeviceOldActivity.AddDeviceOldActivitySubcomponent {
    private final Provider<LoginViewModel> loginViewModelProvider = DoubleCheck.provider(
        LoginViewModel_Factory.create(authControllerProvider, provideResourcesProvider));

    private final Provider<RegisterViewModel> registerViewModelProvider = DoubleCheck.provider(
        RegisterViewModel_Factory.create(authControllerProvider, provideResourcesProvider));

    @Override
    public void inject(AddDeviceOldActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getEmptyDispatchingAndroidInjector());
      // Unlike the login and register activities, this one is filled through its members injector.
      // It also receives the preference singleton.
      AddDeviceOldActivity_MembersInjector.injectViewModelFactory(
          instance, getViewModelFactory(loginViewModelProvider, registerViewModelProvider));
      AddDeviceOldActivity_MembersInjector.injectPreferenceUtility(
          instance, providePreferenceProvider.get());
    }
  }
}
